// Stand-in for the EntityTagValue of the com.torsazo.android semantic SDK (not served): one tag of a
// recognized voice command, as said (rawData) and normalized (normData).
package com.torsazo.android.semantic;

public class EntityTagValue {
    public String rawData;
    public String normData;

    public EntityTagValue(String rawData, String normData) {
        this.rawData = rawData;
        this.normData = normData;
    }
}
