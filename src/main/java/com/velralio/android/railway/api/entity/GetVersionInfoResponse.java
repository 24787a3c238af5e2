/*
 * Response listing data versions, each entry pairing a data name with its current version string.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class GetVersionInfoResponse extends BaseRailwayResponse {

    public List<DataVersionInfo> DataVersions;

    /**
     * This is a non-static inner class, so every instance holds a reference to an enclosing
     * GetVersionInfoResponse and cannot be constructed without one.
     */
    public class DataVersionInfo {
        public String DataName;
        public String CurrentVersion;
    }
}
