/*
 * A response holding a list of input field definitions along with a data object, both read-only
 * through Lombok getters.
 */
package in.lansavik.android.base.model.inputfields;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.dedup.Data;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import lombok.Getter;

@Getter
public class Inputs extends BaseResponse {

    private Data data;
    private List<InputFieldType> inputs;
}
