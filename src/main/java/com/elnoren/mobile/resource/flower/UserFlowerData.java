package com.elnoren.mobile.resource.flower;

/**
 * The user's flower statistics: the flowers received and the place in the ranking.
 */
public class UserFlowerData {
    private int flowerCount;
    private int rank;

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getRank() {
        return rank;
    }
}
