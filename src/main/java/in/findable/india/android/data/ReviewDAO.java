/*
 * Mutable holder for one review's title, message and rating; all three start null until set.
 */
package in.findable.india.android.data;

public class ReviewDAO
{
	private String reviewTitle;
	private String reviewMessage;
	/**
	 * The rating is kept as a String, so callers parse it themselves if they need a number.
	 */
	private String productRating;
	
	public String getReviewTitle()
	{
		return reviewTitle;
	}
	
	public void setReviewTitle(String title)
	{
		this.reviewTitle = title;
	}

	public String getReviewMessage()
	{
		return reviewMessage;
	}

	public void setReviewMessage(String message)
	{
		this.reviewMessage = message;
	}

	public String getProductRating()
	{
		return productRating;
	}

	public void setProductRating(String productRating)
	{
		this.productRating = productRating;
	}
}
