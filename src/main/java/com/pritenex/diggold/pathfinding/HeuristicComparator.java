package com.pritenex.diggold.pathfinding;

import java.util.Comparator;

/**
 * Comparator to help with inexpensive sorting of available Nodes. A utility
 * class used by the PathFinder class.
 */
final class HeuristicComparator implements Comparator {

    /**
     * Compares two nodes by their heuristic score.
     * 
     * @param node1
     *            start node to be compare
     * @param node2
     *            another node compare with the first node
     * @return difference score between node1 and node2
     */
    @Override
    public final int compare(Object node1, Object node2) {
        Node nodeA = (Node) node1;
        Node nodeB = (Node) node2;
        // The difference sorts in ascending score, so the lowest score comes first.
        return nodeA.getScore() - nodeB.getScore();
    }
}
