package io.github.calvotix.teamteleport;

/** A team and its number of members; sorts with the fewest members first. */
public class TeamMap implements Comparable<TeamMap> {
	private String key;
	private int value;

	public void put(String team, int members) {
		key = team;
		value = members;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int compareTo(TeamMap other) {
		return Integer.compare(value, other.value);
	}
}
