/*
 * Carries one location fix, a validity flag with latitude and longitude, and flattens it into a
 * Parcel so it can travel inside an Intent. writeToParcel and the Parcel constructor must handle
 * the three fields in the same order, the flag as an int (1 or 0, read back as nonzero), then
 * latitude, then longitude, or a fix read back gets shifted values.
 */
package com.pellelix.xh;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location fix handed to the native side and to MapActivity. Valid only for the location types
 * that MainActivity accepts.
 */
public class GeoLocation implements Parcelable {

	private boolean valid;
	private double latitude;
	private double longitude;

	/**
	 * A fresh instance is invalid at 0,0 until the setters fill it.
	 */
	public GeoLocation() {
	}

	protected GeoLocation(Parcel in) {
		valid = in.readInt() != 0;
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(valid ? 1 : 0);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<GeoLocation> CREATOR = new Creator<GeoLocation>() {
		@Override
		public GeoLocation createFromParcel(Parcel in) {
			return new GeoLocation(in);
		}

		@Override
		public GeoLocation[] newArray(int size) {
			return new GeoLocation[size];
		}
	};

}
