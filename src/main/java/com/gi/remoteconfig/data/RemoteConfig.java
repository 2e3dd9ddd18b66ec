package com.gi.remoteconfig.data;

/**
 * The remote configuration fetched by the splash. Nothing in the app reads its content yet.
 */
public class RemoteConfig {
}
