package com.cynovia.privitix;

import java.util.HashMap;

/** Told a command's response, as the named values its processResponse read from it. */
public interface DCCommandCompletionBlockWithInfo {
    void completed(DCCommand command, HashMap info);
}
