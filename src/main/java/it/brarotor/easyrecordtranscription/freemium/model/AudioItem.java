/*
 * Holds one recording's display fields as ready-made strings, plus an icon resource and the file
 * path, all fixed at construction. Only the selected flag can change: the playlist flips it on a
 * long press and draws it as a highlight.
 */
package it.brarotor.easyrecordtranscription.freemium.model;

/**
 * A recording shown in the playlist.
 */
public class AudioItem {

	private final int icon;

	private final String title, duration, size, date, path;

	/**
	 * Mutable, so a selection flips in place without rebuilding the item.
	 */
	private boolean selected;

	public AudioItem(int icon, String title, String duration, String size, String date, String path, boolean selected) {
		this.icon = icon;
		this.title = title;
		this.duration = duration;
		this.size = size;
		this.date = date;
		this.path = path;
		this.selected = selected;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public String getDate() {
		return date;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
