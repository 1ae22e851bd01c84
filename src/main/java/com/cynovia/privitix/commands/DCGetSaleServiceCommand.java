package com.cynovia.privitix.commands;

import com.cynovia.privitix.DCCommand;

/** The one command the console takes while it shows its maintain menu. */
public abstract class DCGetSaleServiceCommand extends DCCommand {
}
