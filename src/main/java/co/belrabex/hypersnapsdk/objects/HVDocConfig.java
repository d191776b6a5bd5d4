/*
 * Holds the settings for a document capture: the document type and its aspect ratio, which side is
 * captured, UI and gallery switches, frame counts, quality thresholds, and optional JSON strings
 * that getters parse on demand. Service settings are not kept in the inherited fields. Instead
 * they are forwarded to a separate HVBaseConfig held in baseConfig, so every base getter and
 * setter reads and writes that object. Some setters also change other fields: setSideImages marks
 * the side both provided and selected, and the gallery and scale setters update each other.
 */
package co.belrabex.hypersnapsdk.objects;

import org.json.JSONException;
import org.json.JSONObject;

import utils.SdkManager;

public class HVDocConfig extends HVBaseConfig{

	/**
	 * Each document kind has a fixed aspect ratio except OTHER, whose ratio can be replaced;
	 * PASSPORT's ratio is 1.5 / 2.25, about 0.667.
	 */
	public enum Document{
		CARD(0.625f){
			@Override
			public void setAspectRatio(float aspectRatio){
			}
		},
		A4(1.500f){
			@Override
			public void setAspectRatio(float aspectRatio){
			}
		},
		PASSPORT(1.5f/2.250f){
			@Override
			public void setAspectRatio(float aspectRatio){
				//no-op
			}
		},
		OTHER(0.5f){
			@Override
			public void setAspectRatio(float aspectRatio){
				// Enum constants are single shared instances, so this changes OTHER's ratio for
				// every config in the process, not just this one.
				this.aspectRatio=aspectRatio;
			}
		};

		float aspectRatio;
		public float  getAspectRatio(){
			return aspectRatio;
		}
		Document(float aspectRatio){
			this.aspectRatio=aspectRatio;
		}
		Document(){
			return ;
		}
		public abstract void setAspectRatio(float aspectRatio);
	}
	public enum DocumentSide{
		FRONT,
		BACK
	}

	Document documentType=Document.CARD;
	String title;
	String subtitle;
	String hint ;
	String language;
	boolean autoCapture=false;
	String logoUrl;
	boolean showGuide=false;
	boolean enableFlash=false;
	boolean allowGallery=true;
    boolean showOverlay=true;
    private int maxCaptures;
	boolean skipReview=false;
	/**
	 * Receives every inherited getter and setter call below; created in the constructor.
	 */
	HVBaseConfig baseConfig;
	boolean sideSelected=false;
	DocumentSide side=DocumentSide.FRONT;
	boolean sideProvided;
	int minFrames=10;
	int maxFrames=10;
	String customJson;
	public String frontImage;
	public String frontJson;
	public String backJson;
	public float scale= 0.0f;
	private int blurThreshold;
	private int brightnessThreshold;
	private int captureTimeout;
	private int glareThreshold;
	private int minHeight;
	private int minWidth;

	public String getSideName(){
		return side==DocumentSide.FRONT? "front": "back";
	}

	public int getMinWidth(){
		return minWidth;
	}

	public boolean isShowOverlay(){
		return showOverlay;
	}

	public boolean isSideSelected(){
		return sideSelected;
	}

	public boolean isSideProvided(){
		return sideProvided;
	}

	public boolean isSkipReview(){
		return skipReview;
	}

	public boolean isAllowGallery(){
		return allowGallery;
	}

	public boolean isEnableFlash(){
		return enableFlash;
	}

	public boolean isShowGuide(){
		return showGuide;
	}

	public HVDocConfig(){
		this.baseConfig=new HVBaseConfig();
	}

	public void setTitle(String title){
		this.title=title;
	}

	public void setDocumentType(Document documentType){
		this.documentType=documentType;
	}
	/**
	 * This is the only place that sets sideProvided and sideSelected, and it sets both to true.
	 */
	public void setSideImages(String frontImage,DocumentSide side,String frontJson,String backJson){
		this.frontImage=frontImage;
		this.frontJson=frontJson;
		this.backJson=backJson;
		this.side=side;
		this.sideProvided=true;
		this.sideSelected=true;

	}

	/**
	 * Any scale turns the gallery on: setScale(0.5f) after setAllowGallery(false) leaves
	 * allowGallery true and scale at 0.5.
	 */
	public void setScale(float scale){
		this.allowGallery=true;
		this.scale=scale;
	}

	/**
	 * Enabling the gallery resets scale to 0.2 through setScale; disabling it keeps the current
	 * scale.
	 */
	public void setAllowGallery(boolean allowGallery){
		this.allowGallery=allowGallery;
		if(this.allowGallery){
			this.setScale(0.2f);
		}
	}

	public void setAutoCapture(boolean autoCapture){
		this.autoCapture=autoCapture;
	}
	public boolean isAutoCapture(){
		return autoCapture;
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

	public int getMaxFrames(){
		return maxFrames;
	}

	public int getMinFrames(){
		return minFrames;
	}

	public String getLanguage(){
		return language;
	}


	/**
	 * Returns an empty object when customJson is null or cannot be parsed; a parse error is
	 * reported to the SDK error monitor, not thrown.
	 */
	public JSONObject getCustomJson(){

		JSONObject configJson1;
		configJson1=new JSONObject();
		try{
			if(customJson!=null){
				configJson1=new JSONObject(customJson);
			}

		}catch(JSONException e){
			SdkManager.getInstance().getErrorMonitor().logException(e);
		}

		return configJson1;
	}



	public int getMinHeight(){
		return minHeight;
	}

	public String getSubtitle(){
		return subtitle;
	}
	public String getTitle(){
		return title;
	}

	public String getHint(){
		return hint;
	}

	public String getLogoUrl(){
		return logoUrl;
	}

	public Document getDocumentType(){
		return documentType;
	}

	public int getMaxCaptures(){
		return maxCaptures;
	}


	/**
	 * Unlike getCustomJson, any failure here is swallowed without logging and yields an empty
	 * object; each call parses the string again, so edits to the result are not kept.
	 */
	public org.json.JSONObject getBackJson(){
		try{

			return backJson!=null?new org.json.JSONObject(backJson):new org.json.JSONObject();
		}catch(Exception e){
			return new org.json.JSONObject();
		}

	}

	public org.json.JSONObject getFrontJson(){
		try{
			return frontJson!=null?new org.json.JSONObject(frontJson):new org.json.JSONObject();
		}catch(Exception e){
			return new org.json.JSONObject();
		}

	}


	public int getBrightnessThreshold(){
		return brightnessThreshold;
	}

	public int getBlurThreshold(){
		return blurThreshold;
	}

	public int getGlareThreshold(){
		return glareThreshold;
	}

	public int getCaptureTimeout(){
		return captureTimeout;
	}
}
