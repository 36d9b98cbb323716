package com.rallenia;

import java.util.List;

/**
 * Holds one random reward. Its commands run when the chance roll succeeds, and a range is set
 * when min or max is not 0.
 */
public class RandomReward {

    private final String name;
    private final List<String> commands;
    private final double chance;
    private final int min;
    private final int max;

    public RandomReward(String name, List<String> commands, double chance, int min, int max) {
        this.name = name;
        this.commands = commands;
        this.chance = chance;
        this.min = min;
        this.max = max;
    }

    public List<String> getCommands() {
        return commands;
    }

    public double getChance() {
        return chance;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean hasRandomRange() {
        return min != 0 || max != 0;
    }
}
