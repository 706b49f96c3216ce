/*
 * Finds a four-direction path on an 8 by 11 grid read from GameScreen2.grid, where cells holding 0
 * are blocked. findPath checks bounds and blocked endpoints, resets the open and closed lists, and
 * seeds the open list with the start node. search then keeps expanding the head of the open list,
 * which is re-sorted by score after each expansion. A node's score is its step cost plus its
 * Manhattan distance to the end. When the end is reached, the parent chain is collected into path,
 * from start to end, and getPath returns it. findPath returns -1 for invalid or blocked endpoints,
 * 0 when no path exists and 1 when a path is found.
 */
package com.pritenex.diggold.pathfinding;

import com.pritenex.diggold.screen.GameScreen2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PathFinder {
	// PRIVATE MEMBERS
	private GameScreen2 map;
	/**
	 * Added once per move. For example, a neighbour of the start node, whose cost stays 0, costs
	 * 10.
	 */
	private static final int stepCost = 10;
	private int rows, columns;// 网格行数，列数
	/**
	 * Raw lists of Node objects, rebuilt on every findPath call.
	 */
	private List openList, closedList;
	List path = new ArrayList();

	// CONSTRUCTORS
	public PathFinder(GameScreen2 map) {
		this.map = map;
		// These fixed dimensions bound every index check, so map.grid must have at least 8 rows of
		// 11 columns.
		rows = 8;
		columns = 11;
	}

	// PRIVATE METHODS
	private static int indexOfNode(List list, int row, int column) {
		// Linear scan that returns the first index matching row and column, or -1 when none
		// matches.
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			Node node = (Node) list.get(i);
			if (node.getRow() == row && node.getColumn() == column) {
				index = i;
				break;
			}
		}
		return index;
	}

	private List search(Node mEnd) {
		List tempPath = new ArrayList();
		boolean isPathFound = false;
		
		Node node = null;
		// If the open list runs empty before the end is reached, the loop exits with isPathFound
		// false and an empty list is returned.
		while (openList.size() > 0) {
			// The head has the lowest score because the list is sorted after each expansion. On
			// the first pass it is the start node.
			node = (Node) openList.get(0);
			// Matched by coordinates, because mEnd is a separate object that is never placed in
			// the lists.
			if (node.getRow() == mEnd.getRow() && node.getColumn() == mEnd.getColumn()) {
				isPathFound = true;
				break;
			} else {
				// Left Tile Neighbor
				if (node.getColumn() - 1 >= 0) {
					visitNeighbor(node.getRow(), node.getColumn() - 1, node, mEnd);
				}
				// Right Tile Neighbor
				if (node.getColumn() + 1 < columns) {
					visitNeighbor(node.getRow(), node.getColumn() + 1, node, mEnd);
				}
				// Neighbor in previous row
				if (node.getRow() - 1 >= 0) {
					visitNeighbor(node.getRow() - 1, node.getColumn(), node, mEnd);
				}
				// Neighbor in next row
				if (node.getRow() + 1 < rows) {
					visitNeighbor(node.getRow() + 1, node.getColumn(), node, mEnd);
				}

				// Index 0 is still the current node here, because visitNeighbor only appends to
				// the list or replaces nodes at other coordinates.
				closedList.add(openList.remove(0));
				Collections.sort(openList, new HeuristicComparator());
			}

		}//end while

		if (isPathFound) {
			// node is the end node taken from the open list, and its parent chain leads back to
			// the start node.
			collectPath(tempPath, node);
		}


		return tempPath;

	}

	/**
	 * Recursing before adding places ancestors first, so the list runs from start to end
	 * inclusive, and the recursion depth equals the path length.
	 */
	private void collectPath(List path, Node node) {
		if (node.getParent() != null) {
			collectPath(path, node.getParent());
		}
		path.add(node);
	}

	private boolean visitNeighbor(int row, int column, Node parent, Node mEnd) {
		boolean isNew = false;
		Node neighbor = new Node(row, column, parent);
		// Blocked cells go only to the closed list, never to the open list.
		if (map.grid[row][column] == 0) {
			closedList.add(neighbor);
		} else if (indexOfNode(closedList, row, column) == -1) {
			int index = indexOfNode(openList, row, column);
			if (index != -1) {
				// Replaces an open node only if reaching it through this parent is cheaper. For
				// example, a parent cost of 20 plus 10 gives 30, which beats an existing cost of
				// 40.
				if (parent.getCost() + stepCost < ((Node) openList.get(index)).getCost()) {
					neighbor.setParent(parent);
					assignCost(neighbor);
					neighbor.setScore(Math.abs(row - mEnd.getRow()) + Math.abs(column - mEnd.getColumn()));
					updateScore(neighbor);
					openList.set(index, neighbor);
				}
			} else {
				neighbor.setParent(parent);
				assignCost(neighbor);				
				neighbor.setScore(Math.abs(neighbor.getRow()
						- mEnd.getRow())
						+ Math.abs(neighbor.getColumn()
								- mEnd.getColumn()));
				updateScore(neighbor);
				openList.add(neighbor);				
			}
			// Set whenever the cell is neither blocked nor closed, whether or not the open list
			// changed.
			isNew = true;
		}
		return isNew;//新节点
	}

	private static void assignCost(Node neighbor) {
		if (neighbor.getParent() == null) {
			neighbor.setCost(stepCost);
		} else {
			neighbor.setCost(neighbor.getParent().getCost() + stepCost);
		}
	}

	/**
	 * Expects the score to hold the Manhattan distance already. For example, cost 10 plus distance
	 * 2 gives a score of 12.
	 */
	private static void updateScore(Node neighbor) {
		neighbor.setScore(neighbor.getCost() + neighbor.getScore());
	}

    public final int findPath(final int startRow, final int startCol, final int endRow, final int endCol) {
        int pathExists = -1;
        // An out-of-range coordinate returns -1 and leaves the previous path untouched.
        if (startRow >= 0 && startRow < rows && endRow >= 0 && endRow < rows &&
                startCol >= 0 && startCol < columns && endCol >= 0 && endCol < columns)
        {
        	
        	if (map.grid[startRow][startCol] == 0 ||
                    map.grid[endRow][endCol] == 0)
                return pathExists;
        	
            openList = new ArrayList();
            closedList = new ArrayList();

            Node mStart = new Node(startRow, startCol, null);
            Node mEnd = new Node(endRow, endCol, null);

            openList.add(mStart);
            
            //to empty path
            path.clear();
            
            path = search(mEnd);
            
            // If start equals end, the head matches at once and the path holds the single start
            // node, giving 1.
            if (path.size() == 0) {
            	pathExists = 0;
            } else {
            	pathExists = 1;
            }
        }
        return pathExists;
    }
    
    public final List getPath() {
    	return path;
    }
}
