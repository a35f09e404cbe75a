package com.mirilia.views.activities.feed;

/**
 * Sends the expression the user picked on CommentActivity (initialPraiseState, 1 to 5) as the
 * user's praise of the feed. With no expression picked it sends expression 2, as a double tap on
 * the picture does.
 */
class ExpressionTask extends AddPraiseTask {

	ExpressionTask(CommentActivity activity) {
		super(activity, (activity.initialPraiseState >= 1 && activity.initialPraiseState <= 5)
				? activity.initialPraiseState : 2);
	}
}
