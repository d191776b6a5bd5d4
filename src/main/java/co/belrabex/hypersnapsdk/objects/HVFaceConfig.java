/*
 * Holds the settings for a face capture: preview, guide and sound switches, liveness mode, score
 * and angle limits, storage location, and several JSON blobs kept as strings. The JSON setters
 * store the text of the given object, and the getters parse a fresh JSONObject on each call,
 * returning an empty one for null or bad text. As in the document config, the inherited service
 * settings go to a separate HVBaseConfig in baseConfig rather than to this object's own inherited
 * fields.
 */
package co.belrabex.hypersnapsdk.objects;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import utils.SdkManager;

public class HVFaceConfig extends HVBaseConfig{
	boolean showPreview=false;
	boolean soundEnabled=false;
	String configJson;
	String sessionId;
	String prompt="";
	boolean debug=false;
	boolean showGuide=false;
	boolean autoCapture=false;
	boolean allowRetry=false;
	String resultLabel=null;
	boolean smileRequired=false;

	boolean showFaceBox=true;
	private int faceCount;
	/**
	 * Public, so it can be assigned directly as text; getMetadataJson then parses whatever string
	 * is stored here.
	 */
	public String metadataJson;
	private boolean maskEnabled=false;
	private int outlineColor=Color.RED;
	private int maxYawAngle=45;
	private int captureDelay=20;
	String storagePath=null;
	float minScore=0f;
	float maxScore=0f;
	String extraJson;
	boolean mirrorPreview=false;
	boolean logEnabled=false;
	boolean showResult=false;
	float faceRatio=0f;
	float screenRatio=0f;


	public static void validate(HVFaceConfig config){
	}


	public boolean isSoundEnabled(){
		return soundEnabled;
	}


	public boolean isMaskEnabled(){
		return maskEnabled;
	}


	public boolean isShowFaceBox(){
		return showFaceBox;
	}


	public boolean isShowResult(){
		return showResult;
	}



	public boolean isMirrorPreview(){
		return mirrorPreview;
	}


	public boolean isShowPreview(){
		return showPreview;
	}

	public boolean isSmileRequired(){
		return smileRequired;
	}

	public boolean isShowGuide(){
		return showGuide;
	}
	public boolean isAllowRetry(){
		return allowRetry;
	}


	public boolean isAutoCapture(){
		return autoCapture;
	}



	public boolean isLogEnabled(){
		return logEnabled;
	}



	/**
	 * A null argument throws NullPointerException from toString; the object is turned into text at
	 * once, so later changes to it are not seen.
	 */
	public void setMetadataJson(JSONObject metadataJson){
		this.metadataJson=metadataJson.toString();
	}
	public void setExtraJson(JSONObject extraJson){
		this.extraJson=extraJson.toString();
	}
	public void setShowResult(boolean showResult){
		this.showResult=showResult;
	}

	public void setDebug(boolean debug){
		this.debug=debug;
	}
	public void setSmileRequired(boolean smileRequired){
		this.smileRequired=smileRequired;
	}

	public enum LivenessMode{
		NONE,
		TEXTURELIVENESS
	}
	HVBaseConfig baseConfig;
	/**
	 * Defaults to TEXTURELIVENESS rather than NONE.
	 */
	LivenessMode livenessMode=LivenessMode.TEXTURELIVENESS;

	/**
	 * Each face config gets its own HVBaseConfig, so service settings are not shared between
	 * configs.
	 */
	public HVFaceConfig(){
		this.baseConfig=new HVBaseConfig();
	}

	@Override public int getThreshold(){
		return this.baseConfig.getThreshold();
	}

	@Override public String getApiKey(){
		return this.baseConfig.getApiKey();
	}

	@Override public int getTimeout(){
		return this.baseConfig.getTimeout();
	}

	@Override public int getMaxRetries(){
		return this.baseConfig.getMaxRetries();
	}

	@Override public String getBaseUrl(){
		return this.baseConfig.getBaseUrl();
	}

	@Override public void setApiKey(String apiKey){
		this.baseConfig.setApiKey(apiKey);
	}

	@Override public void setBaseUrl(String baseUrl){
		this.baseConfig.setBaseUrl(baseUrl);
	}

	public float getScreenRatio(){
		return screenRatio;
	}

	public String getPrompt(){
		return prompt;
	}


	public int getCaptureDelay(){
		return captureDelay;
	}

	public String getResultLabel(){
		return resultLabel;
	}


	/**
	 * A null or unparsable configJson yields an empty object; a parse error is logged through the
	 * SDK error monitor and not thrown.
	 */
	public JSONObject getConfigJson(){
		JSONObject configJson1;
		configJson1=new JSONObject();
		try{
			if(configJson!=null){
				configJson1=new JSONObject(configJson);
			}

		}catch(JSONException e){
			SdkManager.getInstance().getErrorMonitor().logException(e);
		}

		return configJson1;

	}

	public String getSessionId(){
		return sessionId;
	}

	public int getMaxYawAngle(){
		return maxYawAngle;
	}


	public JSONObject getMetadataJson(){
		JSONObject configJson1;
		configJson1=new JSONObject();
		try{
			if(metadataJson!=null){
				configJson1=new JSONObject(metadataJson);
			}

		}catch(JSONException e){
			SdkManager.getInstance().getErrorMonitor().logException(e);
		}

		return configJson1;
	}
	public float getMinScore(){
		return minScore;
	}

	/**
	 * A custom path is used only if it has non-blank text after trimming, and it is returned
	 * untrimmed, so " /data " comes back as " /data ". A value of "   " falls back to the SDK
	 * storage root joined directly to the storage folder, with no separator added.
	 */
	public String getStoragePath(){
		if(storagePath!=null){


			if(!storagePath.trim().isEmpty()) {
				return storagePath;
			}
		}

			return SdkManager.getInstance().getStorageRoot()+ SdkManager.getInstance().getStorageFolder();

	}


	public JSONObject getExtraJson(){

		JSONObject configJson1;
		configJson1=new JSONObject();
		try{
			if(extraJson!=null){
				configJson1=new JSONObject(extraJson);
			}

		}catch(JSONException e){
			SdkManager.getInstance().getErrorMonitor().logException(e);
		}

		return configJson1;
	}

	public LivenessMode getLivenessMode(){
		return livenessMode;
	}



	public float getMaxScore(){
		return maxScore;
	}




	public boolean isDebug(){
		return debug;
	}

	public int getFaceCount(){
		return faceCount;
	}

	public float getFaceRatio(){
		return faceRatio;
	}

	public int getOutlineColor(){
		return outlineColor;
	}
}
