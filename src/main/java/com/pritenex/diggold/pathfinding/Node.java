package com.pritenex.diggold.pathfinding;

/**
 * A Node represents an abstract data structure that stores information
 * about a specific location on a map.
 */
public final class Node {

    // PRIVATE MEMBERS
    private int row;
    private int column;
    /**
     * Cost from the start; stays 0 until set.
     */
    private int cost;
    /**
     * Ordering key for the open list: lower scores are expanded first.
     */
    private int score;
    /**
     * Links back toward the start; null marks the first node of a path.
     */
    private Node parent;

    // CONSTRUCTORS
    /**
     * Constructor
     * 
     * @param row
     *            row index in map
     * @param column
     *            column index in map
     * @param parent
     *            the parent node of this node
     */
    public Node(final int row, final int column, final Node parent) {
        // Cost and score both start at 0 here.
        this.row = row;
        this.column = column;
        this.parent = parent;
    }

    /**
     * Get row index in map of this node.
     * 
     * @return an int contains row index in map
     */
    public final int getRow() {
        return row;
    }

    /**
     * Get column index in map of this node.
     * 
     * @return an int contains column index in map.
     */
    public final int getColumn() {
        return column;
    }

    /**
     * Get parent of this node.
     * 
     * @return a Node object of parent.
     */
    public final Node getParent() {
        return parent;
    }

    /**
     * Set parent for this node.
     * 
     * @param parent
     *            parent node
     */
    public final void setParent(Node parent) {
        // Re-linking changes the route that is later collected through the parent chain.
        this.parent = parent;
    }

    /**
     * Get cost from start to node.
     * 
     * @return an int contains cost
     */
    public final int getCost() {
        return cost;
    }

    /**
     * Set cost for this node.
     * 
     * @param cost
     *            the cost of this node
     */
    public final void setCost(int cost) {
        this.cost = cost;
    }

    /**
     * Get heuristic score of this node.
     * 
     * @return an int contains score
     */
    public final int getScore() {
        return score;
    }

    /**
     * Set heuristic score for this node.
     * 
     * @param score
     *            the score of node
     */
    public final void setScore(int score) {
        this.score = score;
    }
}
