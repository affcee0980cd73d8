package com.aldelin.express.adapter;

/**
 * Declares no fields or methods and is visible only within this package.
 */
class PlaceholderE { //dummy class
}
