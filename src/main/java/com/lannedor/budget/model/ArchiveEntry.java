/*
 * Pairs one ArchiveItem with its RankedEntry. The no-argument constructor starts with fresh
 * instances of both, while the two-argument one keeps the references it is given.
 */
package com.lannedor.budget.model;

public class ArchiveEntry {
    private ArchiveItem item = new ArchiveItem();
    private RankedEntry info = new RankedEntry();

    public ArchiveEntry() {
    }

    public ArchiveEntry(ArchiveItem item, RankedEntry info) {
        this.item = item;
        this.info = info;
    }

    public ArchiveItem getItem() {
        return item;
    }

    public RankedEntry getInfo() {
        return info;
    }
}
