// Stand-in for LikeButton (com.like), written from this project's callers, not the library's source.
package com.like;

/** Told after a {@link LikeButton} was toggled by a tap. */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
