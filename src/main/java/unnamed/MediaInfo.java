/*
 * Holder for the text fields that describe one media item, with setters, getters and no
 * validation. The no-argument constructor leaves every field null, and the setters store whatever
 * they receive, null or empty strings included.
 */
package unnamed;

/**
 * 媒体信息
 */
public class MediaInfo {
	private String id;
	private String name;
	private String imageUrl;
	private String description;
	private String rating;
	private String genre;
	/**
	 * Stored as text, so no numeric format is checked.
	 */
	private String year;
	private String author;
	private String summary;
	
	public MediaInfo(){
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
