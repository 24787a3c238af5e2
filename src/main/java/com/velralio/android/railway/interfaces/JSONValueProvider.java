/*
 * Lookup contract returning a value for a name and a data-type string.
 */
package com.velralio.android.railway.interfaces;

public interface JSONValueProvider {

	public Object getJSONValue(String name, String dataType);
}
