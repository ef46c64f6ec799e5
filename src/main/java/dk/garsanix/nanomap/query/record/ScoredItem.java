/*
 * Pairs a comparable key with a mutable integer score that package code grows through addScore.
 * The two shared comparators order items by score or by key.
 */
package dk.garsanix.nanomap.query.record;

import java.util.Comparator;

public class ScoredItem {

    static Comparator<ScoredItem> byScore = new ScoreComparator();
    static Comparator<ScoredItem> byKey = new KeyComparator();

    final Comparable key;
    /**
     * Not final so that addScore can accumulate. Changing it while the item sits in a structure
     * sorted by byScore changes its position.
     */
    int score;

    ScoredItem(Comparable key, int score) {
        this.key = key;
        this.score = score;
    }

    void addScore(int score) {
        this.score += score;
    }

    public Comparable getKey() {
        return key;
    }

    public int getScore() {
        return score;
    }
}
