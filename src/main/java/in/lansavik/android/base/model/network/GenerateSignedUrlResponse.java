/*
 * BaseResponse whose result field holds the GeneratePreSignedUrlResponse payload.
 */
package in.lansavik.android.base.model.network;

public class GenerateSignedUrlResponse extends BaseResponse{
    private GeneratePreSignedUrlResponse result;

    public GenerateSignedUrlResponse(){

    }

    public GeneratePreSignedUrlResponse getResult(){
        return result;
    }
}
