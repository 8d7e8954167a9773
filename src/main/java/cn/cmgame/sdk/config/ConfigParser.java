/*
 * Turns XML streams into config objects, both for the assets BillingApi loads and for the answers
 * ApiRequest receives. The static block builds every definition once and indexes it by tag and by
 * class. parse picks the root's definition by tag, read walks its children, and object and list
 * fields find their element's definition by class and recurse through readItems. All of this is
 * one forward pass of a single XmlPullParser, and skip keeps the parser at the right depth when an
 * element isn't understood.
 */
package cn.cmgame.sdk.config;

import android.util.Xml;

import cn.cmgame.billing.model.ConfigExtend;
import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.billing.model.DiscountInfo;
import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.billing.model.ImageInfo;
import cn.cmgame.billing.model.MessageInfo;
import cn.cmgame.billing.model.PackageInfo;
import cn.cmgame.billing.model.PromotionInfo;
import cn.cmgame.billing.model.PurchaseInfo;
import cn.cmgame.billing.model.UserInfo;
import cn.cmgame.billing.model.UserToken;
import cn.cmgame.billing.response.ChargeCodeResponse;
import cn.cmgame.billing.response.ConsumerCodeListResponse;
import cn.cmgame.billing.response.GameDownloadResponse;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.billing.response.LowestDiscountResponse;
import cn.cmgame.billing.response.MessageResponse;
import cn.cmgame.billing.response.RecommendGameInfoResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.billing.response.SubscribeAuthResponse;
import cn.cmgame.billing.response.SubscribeGamePlayerResponse;
import cn.cmgame.billing.response.SubscribeResponse;
import cn.cmgame.billing.response.UpdateVersionResponse;
import cn.cmgame.billing.response.UserTokenResponse;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.binding.ObjectFieldBinding;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads XML into configs: the root element's tag names the definition, child elements are its
 * fields, an object field holds one element of its class's tag, a list field holds elements of its
 * class's tag. Unknown elements are skipped. Every definition of the SDK is registered here.
 */
public final class ConfigParser {
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, ConfigDefinition> BY_TAG = new HashMap<String, ConfigDefinition>();
    private static final Map<Class<?>, ConfigDefinition> BY_CLASS = new HashMap<Class<?>, ConfigDefinition>();

    static {
        // Every class the parser can create must be listed here, or no object or list field of
        // that class can be read.
        register(ConfigExtend.buildDefinition(), ConsumerCodeInfo.buildDefinition(), DiscountInfo.buildDefinition(),
                GameDetail.buildSchema(), GameInfo.buildSchema(), ImageInfo.buildSchema(), MessageInfo.buildSchema(),
                PackageInfo.buildSchema(), PromotionInfo.buildSchema(), PurchaseInfo.buildDefinition(),
                UserInfo.buildSchema(), UserToken.buildSchema(), ChargeCodeResponse.buildSchema(),
                ConsumerCodeListResponse.buildSchema(), GameDownloadResponse.buildSchema(), LoginResponse.buildSchema(),
                LowestDiscountResponse.buildSchema(), MessageResponse.buildSchema(),
                RecommendGameInfoResponse.buildSchema(), RecommendGameListResponse.buildSchema(),
                SubscribeAuthResponse.createSchema(), SubscribeGamePlayerResponse.createSchema(),
                SubscribeResponse.createSchema(), UpdateVersionResponse.createSchema(), UserTokenResponse.createSchema());
    }

    private ConfigParser() {
    }

    /**
     * A later definition with the same tag or class replaces the earlier one in that map.
     */
    private static void register(ConfigDefinition... definitions) {
        for (ConfigDefinition def : definitions) {
            BY_TAG.put(def.getTag(), def);
            BY_CLASS.put(def.getType(), def);
        }
    }

    public static ConfigDefinition forTag(String tag) {
        return BY_TAG.get(tag);
    }

    public static ConfigDefinition forClass(Class<?> type) {
        return BY_CLASS.get(type);
    }

    /** Parses a whole document; its root element's tag must be a registered definition's. */
    public static BaseConfig parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // nextTag passes the declaration and whitespace to reach the root's start tag;
        // non-whitespace text before the root makes it throw.
        parser.nextTag();
        // Only the root is matched by tag: for example, a root of packageinfo yields a
        // PackageInfo.
        ConfigDefinition def = forTag(parser.getName());
        if (def == null) {
            throw new XmlPullParserException("No definition for <" + parser.getName() + ">");
        }
        return read(parser, def);
    }

    /**
     * Entered with the parser on the element's start tag and left on its matching end tag, so the
     * caller's loop can continue with the next sibling.
     */
    private static BaseConfig read(XmlPullParser parser, ConfigDefinition def)
            throws XmlPullParserException, IOException {
        BaseConfig config = def.createInstance();
        // nextTag returns END_TAG at the element's own end, which ends the loop. Non-whitespace
        // text between child elements makes nextTag throw.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            Object binding = def.getFieldMap().get(parser.getName());
            // nextText reads the text and leaves the parser on the end tag. An empty element gives
            // "", and an element with children throws.
            if (binding instanceof FieldBinding) {
                ((FieldBinding) binding).setString(config, parser.nextText());
            } else if (binding instanceof ObjectFieldBinding) {
                ObjectFieldBinding field = (ObjectFieldBinding) binding;
                // All matching children are read but only the first is kept; an element with none
                // sets the field to null rather than leaving it unchanged.
                List<BaseConfig> items = readItems(parser, forClass(field.getType()));
                field.setObject(config, items.isEmpty() ? null : items.get(0));
            } else if (binding instanceof ListFieldBinding) {
                ListFieldBinding field = (ListFieldBinding) binding;
                // An element with no matching children sets an empty list, not null.
                field.setList(config, readItems(parser, forClass(field.getType())));
            } else {
                // An unknown child element is passed over together with everything inside it.
                skip(parser);
            }
        }
        return config;
    }

    /**
     * Follows the same contract as read: it starts on the container's start tag and ends on its
     * end tag.
     */
    private static List<BaseConfig> readItems(XmlPullParser parser, ConfigDefinition def)
            throws XmlPullParserException, IOException {
        List<BaseConfig> items = new ArrayList<BaseConfig>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Items are matched by the definition's tag and other children are skipped, so a stray
            // element inside a list doesn't stop it.
            if (parser.getName().equals(def.getTag())) {
                items.add(read(parser, def));
            } else {
                skip(parser);
            }
        }
        return items;
    }

    /**
     * Called on a start tag. depth counts open elements, so nested ones are passed over whole and
     * the loop stops on the skipped element's own end tag. For example, for an element a holding
     * an empty b, depth goes 1, 2, 1, 0.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // Reaching the end before depth returns to 0 means the XML is truncated.
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
    }
}
