/*
 * Holds one playtime level: its id, the whole hours of play needed to claim it, the lines shown
 * for it, the console commands run on claim, and the keys of random rewards rolled on claim. The
 * lists are stored and returned as given.
 */
package com.rallenia;

import java.util.List;

public class Level {

    private final int id;
    private final int hours;
    private final List<String> displayRewards;
    private final List<String> commands;
    private final List<String> randomRewardNames;

    public Level(int id, int hours, List<String> displayRewards, List<String> commands, List<String> randomRewardNames) {
        this.id = id;
        this.hours = hours;
        this.displayRewards = displayRewards;
        this.commands = commands;
        this.randomRewardNames = randomRewardNames;
    }

    public int getId() {
        return id;
    }

    public int getHours() {
        return hours;
    }

    public List<String> getDisplayRewards() {
        return displayRewards;
    }

    public List<String> getCommands() {
        return commands;
    }

    public List<String> getRandomRewardNames() {
        return randomRewardNames;
    }
}
