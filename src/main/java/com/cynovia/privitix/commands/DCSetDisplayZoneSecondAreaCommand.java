package com.cynovia.privitix.commands;

import com.cynovia.privitix.DCCommand;

/** Sets the second display area; a newer one replaces those still queued. */
public abstract class DCSetDisplayZoneSecondAreaCommand extends DCCommand {
}
