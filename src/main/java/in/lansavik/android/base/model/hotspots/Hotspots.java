/*
 * A list response whose results are Hotspot records, read through a Lombok getter.
 */
package in.lansavik.android.base.model.hotspots;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.List;

import lombok.Getter;

@Getter
public class Hotspots extends ListResponse {

    private List<Hotspot> results;

}
