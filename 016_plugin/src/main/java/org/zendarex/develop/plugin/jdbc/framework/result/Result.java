/*
 * Holds one operation result as data, an optional message and an optional exception. setData
 * routes an Exception into the exception field instead of data.
 */
package org.zendarex.develop.plugin.jdbc.framework.result;

import java.io.Serializable;

public class Result implements Serializable, Cloneable, IResult {

	private static final long serialVersionUID = 655543465754528938L;

	/**
	 * 処理結果
	 */
	protected Object data = null;
	
	/**
	 * メッセージ
	 */
	protected String message = null;
	
	/**
	 * 例外
	 */
	protected Exception exception = null;
	
	/**
	 * コンストラクタ
	 */
	public Result() {
		super();
	}

	@Override
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		
		// 値がexceptionの場合は exception にセット
		if( data instanceof Exception ){
			// Data is left as it was, so isNull still reports whether earlier data exists.
			this.exception = (Exception)data;
		}
		// 正常時はdataにセット
		else{			
			this.data = data;
		}
	}
	
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	/**
	 * <br>説明 : 処理結果が存在しないことを判定する。
	 * dataがnullの場合はtrueを返す。
	 * @return
	 */
	@Override
	public boolean isNull(){
		
		if( data == null ){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * exception が存在するか
	 * @return exception が存在する場合:true 
	 */
	@Override
	public boolean isException(){
		
		if( exception != null ){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 例外内容を取得する
	 * @return
	 */
	@Override
	public Exception getException(){
		
		if( isException() ){
			return exception;
		} else {
			return null;
		}
	}

	/**
	 * message が存在するか
	 * @return message が存在する場合:true 
	 */
	@Override
	public boolean isContainsMessage(){
		
		// An empty message counts as absent, the same as null.
		if( message != null && message.length() > 0 ){
			return true;
		} else {
			return false;
		}
		
	}

	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the data object and the exception
		// with the original.
		return super.clone();
	}

	
}
