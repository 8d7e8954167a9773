package cn.cmgame.sdk.config;

/**
 * Base of every config and server answer that a {@link ConfigDefinition} reads from XML.
 */
public class BaseConfig {
}
