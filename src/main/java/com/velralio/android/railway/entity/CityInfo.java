/*
 * A city or station entry with its full and short letter spellings, a station name, and the city
 * name sent to the server when searching. Sorting uses only the first letter of the short
 * spelling, uppercased, so a sorted list falls into alphabetical groups.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.utils.StringUtils;
import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class CityInfo implements Serializable, ElongTravelEntity, Comparable<CityInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * 城市（站）名称的全拼
	 */
	private String fullLetter;

	/**
	 * 城市（站）名称的简拼
	 */
	private String simpleLetter;

	/**
	 * 车站名称
	 */
	private String stationName;

	/**
	 * 搜索时需要传入到服务端的城市名
	 */
	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String name) {
		this.stationName = name;
	}

	public String getFullLetter() {
		return fullLetter;
	}

	public void setFullLetter(String fullLetter) {
		this.fullLetter = fullLetter;
	}

	public String getSimpleLetter() {
		// Returns only the text before the first space, so "bj beijing" gives "bj". Throws
		// NullPointerException if simpleLetter was never set.
		return simpleLetter.split(" ")[0];
	}

	public void setSimpleLetter(String simpleLetter) {
		this.simpleLetter = simpleLetter;
	}


    @Override
	public String toString() {
        return "CityInfo{" +
                "fullLetter='" + fullLetter + '\'' +
                ", simpleLetter='" + simpleLetter + '\'' +
                ", stationName='" + stationName + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int compareTo(CityInfo arg0) {
        // If either short spelling is empty, the pair counts as equal. Otherwise only the first
        // character decides, after uppercasing, so "bj" and "Bd" compare as equal.
        if (StringUtils.isEmpty(getSimpleLetter()) ||
                StringUtils.isEmpty(arg0.getSimpleLetter())) {
            return 0;
        } else {
            return getSimpleLetter().substring(0, 1).toUpperCase()
                    .compareTo(arg0.getSimpleLetter().substring(0, 1).toUpperCase());
        }
    }
}
