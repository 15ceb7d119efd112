/*
 * Plain id and name pair. The no-argument constructor leaves the id at 0 and the name null for the
 * setters to fill.
 */
package com.elnoren.mobile.common;

public class LabelItem {

    public LabelItem() {}

    public LabelItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    private int itemId;
    private String itemName;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

}
