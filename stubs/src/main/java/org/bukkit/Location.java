// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit;

/**
 * Only a text label, whereas Bukkit's Location holds a world and coordinates.
 */
public class Location {
	private final String place;

	public Location(String place) {
		this.place = place;
	}

	public String toString() {
		return place;
	}
}
