/*
 * Holds a note's id, body and title as public fields with plain accessors. The no-argument
 * constructor leaves all three null.
 */
package app.model;

public class Note
	{
	public Long noteId;
	public String body;
	public String title;

	public Note()
		{
		}

	/**
	 * The body comes before the title here; both are Strings, so swapping them compiles.
	 */
	public Note(Long noteId, String body, String title)
		{
		this.noteId = noteId;
		this.body = body;
		this.title = title;
		}

	public String getTitle()
		{
		return title;
		}

	public Long getNoteId()
		{
		return noteId;
		}

	public String getBody()
		{
		return body;
		}

	public void setTitle(String title)
		{
		this.title = title;
		}

	public void setNoteId(Long noteId)
		{
		this.noteId = noteId;
		}

	public void setBody(String body)
		{
		this.body = body;
		}
	}
