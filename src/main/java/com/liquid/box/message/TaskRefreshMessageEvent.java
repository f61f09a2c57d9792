package com.liquid.box.message;

/**
 * Asks the task pages to reload their lists.
 */
public class TaskRefreshMessageEvent {
}
