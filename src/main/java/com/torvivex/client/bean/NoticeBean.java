/*
 * Carries one notice entry as seven string fields: an id, the author's name, id and avatar, a
 * dateline, a message and a numbers value, with plain getters and setters and a text dump through
 * toString.
 */
package com.torvivex.client.bean;

public class NoticeBean
{
	private String author;
	private String authoravatar;
	private String authorid;
	private String dateline;
	private String id;
	private String message;
	private String numbers;

	public String getAuthor()
	{
		return this.author;
	}

	public String getAuthoravatar()
	{
		return this.authoravatar;
	}

	public String getAuthorid()
	{
		return this.authorid;
	}

	public String getDateline()
	{
		return this.dateline;
	}

	public String getId()
	{
		return this.id;
	}

	public String getMessage()
	{
		return this.message;
	}

	public String getNumbers()
	{
		return this.numbers;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setAuthoravatar(String authoravatar)
	{
		this.authoravatar = authoravatar;
	}

	public void setAuthorid(String authorid)
	{
		this.authorid = authorid;
	}

	public void setDateline(String dateline)
	{
		this.dateline = dateline;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setNumbers(String numbers)
	{
		this.numbers = numbers;
	}

	/**
	 * Builds the text field by field with a StringBuilder. A null field is appended as the four
	 * letters null, and every value, including the dateline, is wrapped in quotes whatever its
	 * content.
	 */
	public String toString()
	{
		return new StringBuilder().append("{\"id\":\"").append(this.id).append("\"").append("\"authorid\":\"")
				.append(this.authorid).append(("\",\"author\":\"")).append(this.author).append(("\",\"dateline\":\""))
				.append(this.dateline).append(("\"")).append(("\"message\":\"")).append(this.message)
				.append(("\",\"numbers\":\"")).append(this.numbers).append(("\",\"authoravatar\":\""))
				.append(this.authoravatar).append(("\"}")).toString();
	}
}
