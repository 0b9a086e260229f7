/*
 * Mutable entry of key, label, weight and score that sorts by ascending score; other screens read
 * key, label and weight under their own names through the getters below.
 */
package com.lannedor.budget.model;

public class RankedEntry implements Comparable {

    private String key;
    private String label;
    private int weight;
    private int score;

    @Override
    public int compareTo(Object o) {
        // Casts the argument to RankedEntry, so comparing with any other type throws
        // ClassCastException.
        return this.compareScore((RankedEntry)o);
    }

    public RankedEntry(String key, String label, int weight, int score) {
        this.key = key;
        this.label = label;
        this.weight = weight;
        this.score = score;
    }

    public RankedEntry() {
        super();
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int compareScore(RankedEntry o) {
        // Score difference: 7 against 3 gives 4, so the higher score sorts after.
        return this.score - o.getScore();
    }

    public void setName(String name) {
        // Writes label, the same field setLabel writes.
        this.label = name;
    }

    // Names the destination screens use: key is the number, label the owner name and weight the
    // owner id.
    public String getNumber() {
        return key;
    }

    public String getCardNumber() {
        return key;
    }

    public String getOwnerName() {
        return label;
    }

    public int getAccountId() {
        return weight;
    }

    /**
     * getType and getAccountId both return weight, so setWeight changes both.
     */
    public int getType() {
        return weight;
    }
}
