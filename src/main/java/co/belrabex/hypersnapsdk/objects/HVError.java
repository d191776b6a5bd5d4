/*
 * Serializable error value with a numeric code and a message, either built empty and filled
 * through setters or given both at once in the constructor.
 */
package co.belrabex.hypersnapsdk.objects;

import java.io.Serializable;

public class HVError implements Serializable {


	private int code;
	private String message;
	public HVError(){
	}

	public int getCode(){
		return code;
	}

	public String getMessage(){
		return message;
	}

	public void setCode(int code){
		this.code=code;
	}

	public void setMessage(String message){
		this.message=message;
	}

	public HVError(int code,String message){
		this.code=code;
		this.message=message;
	}
}
