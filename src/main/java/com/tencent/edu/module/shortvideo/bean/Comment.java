/*
 * Plain data holder for one comment under a short video. It carries the text, time and like count,
 * whether it comes from the video's author or is liked by the current user, the submitter's name
 * and avatar url, and the replies attached to it. Reply objects can point back to a Comment, so
 * the two types can form a tree rooted here.
 */
package com.tencent.edu.module.shortvideo.bean;

import java.util.List;

public class Comment {

  private String commentContent;
  private String commentTime;
  private int commentFavoriteCount;
  private boolean videoAuthor;
  private boolean myFavorite;
  private String submitterName;
  private String submitterImageUrl;
  /**
   * Stays null until setReplies is called, so readers should expect null as well as an empty list.
   */
  private List<Reply> replies;

  public String getCommentContent() {
    return commentContent;
  }

  public int getCommentFavoriteCount() {
    return commentFavoriteCount;
  }

  public String getCommentTime() {
    return commentTime;
  }

  public List<Reply> getReplies() {
    return replies;
  }

  public String getSubmitterImageUrl() {
    return submitterImageUrl;
  }

  public String getSubmitterName() {
    return submitterName;
  }

  public boolean isMyFavorite() {
    return myFavorite;
  }

  public boolean isVideoAuthor() {
    return videoAuthor;
  }

  public void setCommentContent(String commentContent) {
    this.commentContent = commentContent;
  }

  public void setCommentFavoriteCount(int commentFavoriteCount) {
    this.commentFavoriteCount = commentFavoriteCount;
  }

  public void setCommentTime(String commentTime) {
    this.commentTime = commentTime;
  }

  public void setMyFavorite(boolean myFavorite) {
    this.myFavorite = myFavorite;
  }

  public void setReplies(List<Reply> replies) {
    this.replies = replies;
  }

  public void setSubmitterImageUrl(String submitterImageUrl) {
    this.submitterImageUrl = submitterImageUrl;
  }

  public void setSubmitterName(String submitterName) {
    this.submitterName = submitterName;
  }

  public void setVideoAuthor(boolean videoAuthor) {
    this.videoAuthor = videoAuthor;
  }

}
