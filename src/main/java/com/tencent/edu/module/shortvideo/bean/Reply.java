/*
 * Plain data holder for one reply in a comment thread: its text, time and like count, the author
 * and liked-by-me flags, and the submitter's name and avatar url. A reply is linked to what it
 * answers through replyToComment and replyToReply. Following replyToReply from reply to reply
 * walks up a chain of answers.
 */
package com.tencent.edu.module.shortvideo.bean;

public class Reply {

  private String replyContent;
  private String replyTime;
  private int replyFavoriteCount;
  private boolean videoAuthor;
  private boolean myFavorite;
  private String submitterName;
  private String submitterImageUrl;
  /**
   * Both links are set independently by their setters; nothing here requires one to be null when
   * the other is set, so readers must check each.
   */
  private Comment replyToComment;
  private Reply replyToReply;

  public String getReplyContent() {
    return replyContent;
  }

  public int getReplyFavoriteCount() {
    return replyFavoriteCount;
  }

  public String getReplyTime() {
    return replyTime;
  }

  public Comment getReplyToComment() {
    return replyToComment;
  }

  public Reply getReplyToReply() {
    return replyToReply;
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

  public void setMyFavorite(boolean myFavorite) {
    this.myFavorite = myFavorite;
  }

  public void setReplyContent(String replyContent) {
    this.replyContent = replyContent;
  }

  public void setReplyFavoriteCount(int replyFavoriteCount) {
    this.replyFavoriteCount = replyFavoriteCount;
  }

  public void setReplyTime(String replyTime) {
    this.replyTime = replyTime;
  }

  public void setReplyToComment(Comment replyToComment) {
    this.replyToComment = replyToComment;
  }

  public void setReplyToReply(Reply replyToReply) {
    this.replyToReply = replyToReply;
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
