package com.cynovia.privitix.commands;

import com.cynovia.privitix.DCCommand;

/** A command that polls the console's live values; the handler queues at most one. */
public abstract class DCGetInfoValueCommand extends DCCommand {
}
