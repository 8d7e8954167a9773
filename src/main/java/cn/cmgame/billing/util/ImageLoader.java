package cn.cmgame.billing.util;

/**
 * The image loader that a game hands to GameDetail.loadLogo; the logo itself is fetched by an
 * ImageRequest.
 */
public class ImageLoader {
}
