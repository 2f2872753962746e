/*
 * Holds a feedback text and a phone number as two plain strings, set through the two-argument
 * constructor or the setters and printed together by toString.
 */
package com.ixlelor.aliyao.personal.bean;

public class FeedbaceBean
{
	private String textView_content;
	private String textView_phoneNumber;
	public FeedbaceBean()
	{
		super();
	}
	/**
	 * Stores both values as given, with no checks, so null or empty strings pass through
	 * unchanged.
	 */
	public FeedbaceBean(String textView_content, String textView_phoneNumber) 
	{
		super();
		this.textView_content = textView_content;
		this.textView_phoneNumber = textView_phoneNumber;
	}
	public String getTextView_content() 
	{
		return textView_content;
	}
	public void setTextView_content(String textView_content)
	{
		this.textView_content = textView_content;
	}
	public String getTextView_phoneNumber() 
	{
		return textView_phoneNumber;
	}
	public void setTextView_phoneNumber(String textView_phoneNumber)
	{
		this.textView_phoneNumber = textView_phoneNumber;
	}
	
	/**
	 * Prints both fields in brackets after the class name; string concatenation turns a null field
	 * into the word null.
	 */
	@Override
	public String toString()
	{
		return "FeedbaceBean [textView_content=" + textView_content
				+ ", textView_phoneNumber=" + textView_phoneNumber + "]";
	}
}
