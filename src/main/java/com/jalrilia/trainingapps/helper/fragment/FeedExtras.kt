/*
 * Declares FeedExtras as an empty class with no members or behaviour.
 */
package com.jalrilia.trainingapps.helper.fragment

class FeedExtras
