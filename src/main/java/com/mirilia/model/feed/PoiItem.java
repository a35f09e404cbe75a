package com.mirilia.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place found by a POI search: its name, position, title and vicinity (shown as subtitle), with
 * the distance from the search centre and the city and state it lies in.
 */
public class PoiItem implements Parcelable {

	private String id;
	private String name;
	private LatLng latLng;
	private String title;
	private String vicinity;
	private int distance;
	private String city;
	private String state;

	public PoiItem(String name, LatLng latLng, String title, String vicinity) {
		this.name = name;
		this.latLng = latLng;
		this.title = title;
		this.vicinity = vicinity;
	}

	protected PoiItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		latLng = in.readParcelable(LatLng.class.getClassLoader());
		title = in.readString();
		vicinity = in.readString();
		distance = in.readInt();
		city = in.readString();
		state = in.readString();
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			return new PoiItem(in);
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeParcelable(latLng, flags);
		dest.writeString(title);
		dest.writeString(vicinity);
		dest.writeInt(distance);
		dest.writeString(city);
		dest.writeString(state);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public String getTitle() {
		return title;
	}

	public String getVicinity() {
		return vicinity;
	}

	public String getSubtitle() {
		return vicinity;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
