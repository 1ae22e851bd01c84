package com.cynovia.privitix.commands;

import com.cynovia.privitix.DCCommand;

/** Sets a display zone of the console; a newer one replaces those still queued. */
public abstract class DCSetDisplayZoneCommand extends DCCommand {
}
