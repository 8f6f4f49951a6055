/*
 * Collects many unrelated helpers in one class whose behaviour depends on an integer kind and two
 * untyped slots, first and second, which each constructor fills and each method casts to the types
 * it needs. The groups of methods that share state are: the bitmap pool methods, which share a
 * tracking set and a bucket list; the persisted-installation read and write, which share one
 * lazily built file; the camera stream resolution methods, which share a per-camera config map;
 * and the Reed-Solomon encoder, which grows a cached list of generator polynomials. onFailure,
 * onSuccess, onComplete and toString switch on kind to decide how to read the slots. The remaining
 * methods read their slots without checking kind.
 */
package app.shared;

import actionmode.ActionMode;
import actionmode.ActionModeCallback;

import analytics.AnalyticsEventHandler;

import appcore.AppInstance;

import breadcrumbs.BreadcrumbReceiver;

import builders.SurfaceConfigBuilder;
import builders.ValidatorHelper;

import bytes.ByteSequence;
import bytes.SelectOptions;
import bytes.WriteBuffer;

import cacheutil.HexChars;
import cacheutil.KeyCache;

import callbacks.ErrorRunnable;

import camera2.CameraDeviceConfig;
import camera2.CombinationFeatures;
import camera2.ConfigState;
import camera2.FutureCallbackHolder;
import camera2.SessionConfig;
import camera2.SurfaceCombinations;
import camera2.Util;

import camera2compat.CameraManagerCompat;
import camera2compat.CharacteristicsCompat;

import cameracore.CameraStateError;
import cameracore.CancelledRequestException;
import cameracore.DynamicRange;
import cameracore.SurfaceResult;

import cameraimpl.BatchCallback;
import cameraimpl.CaptureSurface;
import cameraimpl.ConfigDefaults;
import cameraimpl.ConfigFilter;
import cameraimpl.ConfigSize;
import cameraimpl.PendingRequest;
import cameraimpl.ReleaseCallback;
import cameraimpl.StreamSpec;
import cameraimpl.SupportedSizes;
import cameraimpl.SurfaceConfig;
import cameraimpl.UseCase;
import cameraimpl.UseCaseBase;

import camerautils.AspectRatios;
import camerautils.Assertions;
import camerautils.SizeComparator;

import checks.Checks;

import constraints.ConstraintEntry;
import constraints.ConstraintSet;
import constraints.CustomAttributes;

import diagnostics.Logger2;

import digests.DigestHolder;

import dispatch.Dispatcher;

import display.DisplayInfoCache;

import executors.HandlerExecutor;
import executors.SerialExecutor;

import factories.TaggedFactory;

import factorypools.FactoryPools;

import fontrequest.TypefaceResult;

import fonts.FontCallback;

import functions.ResultConsumer;

import futures.FontRunnable;
import futures.ResultListener;

import graphics.MatrixConversions;
import graphics.MatrixOps;

import helpers.HashCombiner;

import installations.InstallationEntry;

import installationsapi.InstallationsService;

import json.JsonEscapes;

import keys.CacheKey;

import lazies.Lazies;

import locks.SyncLock;

import logging.Logger;

import mainthread.MainExecutor;

import maps.CountingLruMap;

import memory.MemoryTrimmableRegistry;

import memorycache.InternalValue;
import memorycache.LruCache;
import memorycache.ValueListener;
import memorycache.ValueResult;

import node.ComposeNodeKey;
import node.DepthComparator;
import node.DepthSortedNode;
import node.DepthSortedSet;

import objectpools.Pool;

import platform.MatrixCalculator;
import platform.MatrixMath;

import pooling.PoolEntry;
import pooling.SizedPool;

import preconditions.MathUtils;

import quirks.DeviceQuirks;

import quirksupport.CameraQuirks;

import reedsolomon.GaloisField;
import reedsolomon.GaloisPolynomial;

import references.CloseableRef;
import references.PoolReleaser;

import remoteconfig.ActivatedCache;
import remoteconfig.FetchHandler;
import remoteconfig.MetadataClient;
import remoteconfig.RealtimeConnection;

import room.RoomDb;
import room.RoomQuery;

import runnables.TaskRunnable;

import sessions.SessionTypes;

import support.Bucket;
import support.TextBoundaryHelper;

import tasks.CompletionListener;
import tasks.Registration;
import tasks.Task;

import text.SegmentFinder;

import threading.ThreadSafetyMode;

import trimming.TrimListenerAdapter;

import weakcache.WeakMemoryCache;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.u_2;
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk;
import androidx.camera.camera2.internal.compat.quirk.Nexus4AndroidLTargetAspectRatioQuirk;
import androidx.camera.core.impl.DeferrableSurface$SurfaceClosedException;
import androidx.core.view.I_2;
import androidx.core.view.Y_2;
import androidx.work.impl.WorkDatabase_Impl;

import coil.memory.MemoryCache$Key;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A method only makes sense on an instance whose constructor put the types that method casts to
 * into first and second; calling it on any other kind will usually fail at the cast.
 */
public final class TaggedHolder implements ResultListener, ValueListener, PoolReleaser, ActionModeCallback, MatrixCalculator, SegmentFinder, BatchCallback, CompletionListener {
    /**
     * Set once by each constructor and never changed; the callbacks that serve several kinds
     * switch on it to choose how to read the two slots.
     */
    public final int kind;
    /**
     * Untyped slots. Only getPersistedInstallationFile reassigns first after construction, lazily;
     * every other assignment happens in a constructor.
     */
    public Object first;
    public Object second;

    /**
     * Leaves first null and fills only second.
     */
    public TaggedHolder(int kind, Object second) {
        this.kind = kind;
        this.second = second;
    }

    /**
     * Encodes each string as a JSON string literal, escaping ASCII characters through
     * JsonEscapes.REPLACEMENTS and the two separators U+2028 and U+2029 explicitly. The per-string
     * byte sequences go to SelectOptions.of in the same order as the input, and a clone of the
     * array is kept with them, so later changes to the caller's array do not reach the holder.
     */
    public static TaggedHolder jsonStringArray(String... strings) {
        try {
            if (false) {
                throw (IOException) null;
            }
            ByteSequence[] encoded = new ByteSequence[strings.length];
            // A single buffer is shared by all strings; at the end of each iteration it is read
            // back by buffer.size, so the bytes of one string are not carried into the next.
            WriteBuffer buffer = new WriteBuffer();
            for (int i = 0; i < strings.length; i++) {
                String s = strings[i];
                String[] escapes = JsonEscapes.REPLACEMENTS;
                buffer.writeByte(34);
                int start = 0;
                int length = s.length();
                // start marks the first character not yet copied, so a run of characters that need
                // no escaping is copied in one writeUtf8 call. Example: for a"b the run a is
                // copied when the quote is met, the quote's replacement is written, start moves to
                // 2, and b is copied after the loop.
                for (int end = 0; end < length; end++) {
                    String replacement;
                    char ch = s.charAt(end);
                    // ASCII characters are looked up by their code; a null table entry means the
                    // character is written unchanged.
                    if (ch < 128) {
                        replacement = escapes[ch];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (ch == '\u2028') {
                        replacement = "\\u2028";
                    } else {
                        if (ch != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    if (start < end) {
                        buffer.writeUtf8(start, end, s);
                    }
                    buffer.writeString(replacement);
                    start = end + 1;
                }
                if (start < length) {
                    buffer.writeUtf8(start, length, s);
                }
                // Closing quote, matching the opening byte written before the inner loop.
                buffer.writeByte(34);
                // drop the leading quote so only the quoted string's bytes are read
                buffer.readByte();
                encoded[i] = buffer.readByteSequence(buffer.size);
            }
            return new TaggedHolder(9, strings.clone(), SelectOptions.of(encoded));
        } catch (IOException impossible) {
            throw new AssertionError(impossible);
        }
    }

    /**
     * Returns true only for a bitmap that is non-null, not recycled and mutable. Recycled and
     * immutable bitmaps are logged before rejection; null is rejected without logging.
     */
    public static boolean isBitmapReusable(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (bitmap.isRecycled()) {
            Logger.warn("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap);
            return false;
        }
        if (bitmap.isMutable()) {
            return true;
        }
        Logger.warn("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap);
        return false;
    }

    /**
     * Routes one analytics message to one of two handlers: events whose params carry _o equal to
     * clx go to the handler in first, all others go to the one in second. A message without a name
     * is logged and then dropped.
     */
    public void onAnalyticsMessage(int id, Bundle extras) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + extras;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = extras.getString("name");
        if (name == null) {
            return;
        }
        // A missing params bundle is replaced by an empty one, so the origin lookup and the
        // handler call never receive null.
        Bundle params = extras.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        AnalyticsEventHandler handler = "clx".equals(params.getString("_o")) ? (TransportRequest) this.first : (BreadcrumbReceiver) this.second;
        // If the chosen slot is null, the event is discarded without error.
        if (handler != null) {
            handler.onEvent(params, name);
        }
    }

    /**
     * Hands a font lookup result to the serial executor in second. Code 0 posts the typeface to
     * the callback in first; any other code posts an ErrorRunnable carrying that code, so the
     * callback learns why the lookup failed.
     */
    public void onTypefaceRetrieved(TypefaceResult result) {
        SerialExecutor executor = (SerialExecutor) this.second;
        FontCallback callback = (FontCallback) this.first;
        int code = result.result;
        if (code == 0) {
            Typeface typeface = result.typeface;
            executor.execute(new FontRunnable(24, callback, typeface));
        } else {
            executor.execute(new ErrorRunnable(code, 2, callback));
        }
    }

    /**
     * Parses one ConstraintSet element. The first attribute named id decides the key, then child
     * elements up to the closing constraintset tag fill a fresh ConstraintSet, which is stored in
     * the SparseArray in second under that key. When no id attribute is present, nothing is parsed
     * or stored.
     */
    public void parseConstraintSetXml(Context context, XmlResourceParser xml) {
        ConstraintSet currentSet = new ConstraintSet();
        int attributeCount = xml.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String name = xml.getAttributeName(i);
            String value = xml.getAttributeValue(i);
            if (name != null && value != null && "id".equals(name)) {
                int id = -1;
                // A resource reference is resolved by the name after its first slash.
                // Resources.getIdentifier returns 0 for an unknown name, so an unresolved name
                // keeps id 0 and skips the numeric fallback below.
                if (value.contains("/")) {
                    id = context.getResources().getIdentifier(value.substring(value.indexOf(47) + 1), "id", context.getPackageName());
                }
                // Without a resolved name, the value is parsed as a number after its first
                // character, e.g. x12 gives 12. A one-character value is only logged and keeps id
                // -1, and non-digits after the first character make parseInt throw
                // NumberFormatException.
                if (id == -1) {
                    if (value.length() > 1) {
                        id = Integer.parseInt(value.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                try {
                    ConstraintEntry current = null;
                    // Walks parser events from the current position. In XmlPullParser terms 1 is
                    // END_DOCUMENT, 2 is START_TAG and 3 is END_TAG, so the loop ends at the end
                    // of the document or at the labelled break on the closing constraintset tag.
                    parsing:
                    for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
                        switch (eventType) {
                            case 0:
                                xml.getName();
                                break;
                            case 1:
                            default:
                                break;
                            // Constraint, ConstraintOverride, Guideline and Barrier start tags
                            // open a new current entry, replacing any open one; Guideline sets
                            // isGuideline and Barrier sets helperType 1. The detail tags fill
                            // parts of the open entry and throw with the line number when none is
                            // open. Start tags are compared case-sensitively.
                            case 2:
                                String tag = xml.getName();
                                switch (tag) {
                                    case "Guideline":
                                        current = ConstraintSet.create(context, Xml.asAttributeSet(xml), false);
                                        current.layout.isGuideline = true;
                                        break;
                                    case "CustomAttribute":
                                    case "CustomMethod":
                                        if (current == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xml.getLineNumber());
                                        }
                                        CustomAttributes.parse(context, xml, current.customAttributes);
                                        break;
                                    case "PropertySet":
                                        if (current == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xml.getLineNumber());
                                        }
                                        current.propertySet.fillFromAttributes(context, Xml.asAttributeSet(xml));
                                        break;
                                    case "Transform":
                                        if (current == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xml.getLineNumber());
                                        }
                                        current.transform.fillFromAttributes(context, Xml.asAttributeSet(xml));
                                        break;
                                    case "Motion":
                                        if (current == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xml.getLineNumber());
                                        }
                                        current.motion.fillFromAttributes(context, Xml.asAttributeSet(xml));
                                        break;
                                    case "Layout":
                                        if (current == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xml.getLineNumber());
                                        }
                                        current.layout.fillFromAttributes(context, Xml.asAttributeSet(xml));
                                        break;
                                    case "ConstraintOverride":
                                        current = ConstraintSet.create(context, Xml.asAttributeSet(xml), true);
                                        break;
                                    case "Constraint":
                                        current = ConstraintSet.create(context, Xml.asAttributeSet(xml), false);
                                        break;
                                    case "Barrier":
                                        current = ConstraintSet.create(context, Xml.asAttributeSet(xml), false);
                                        current.layout.helperType = 1;
                                        break;
                                }
                                break;
                            // End tags are compared in lower case. Closing a constraint, override
                            // or guideline stores the entry under its viewId, so a later entry
                            // with the same viewId replaces it. The entry is then set to null, so
                            // a detail tag that follows outside any entry throws.
                            case 3:
                                String endTag = xml.getName();
                                switch (endTag.toLowerCase(Locale.ROOT)) {
                                    case "constraint":
                                    case "constraintoverride":
                                    case "guideline":
                                        currentSet.constraints.put(current.viewId, current);
                                        current = null;
                                        break;
                                    case "constraintset":
                                        break parsing;
                                }
                                break;
                        }
                    }
                } catch (XmlPullParserException e) {
                    // XML and I/O errors are logged, and the partly filled set is still stored
                    // under the id below.
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                } catch (IOException e2) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e2);
                }
                ((SparseArray) this.second).put(id, currentSet);
                return;
            }
        }
    }

    /**
     * Takes one pooled object from the tail of the bucket list, the bucket that takeBitmapFromPool
     * touched least recently, removing that bucket's last value. A bucket left empty is unlinked
     * and removed from the key index, so neither structure keeps empty buckets. Returns null when
     * the pool is empty.
     */
    public Object pollPooledObject() {
        TransportRequest pool = (TransportRequest) this.second;
        Object value;
        synchronized (pool) {
            Bucket bucket = (Bucket) pool.tail;
            if (bucket == null) {
                value = null;
            } else {
                value = bucket.values.pollLast();
                if (bucket.values.isEmpty()) {
                    pool.unlink(bucket);
                    ((SparseArray) pool.buckets).remove(bucket.key);
                }
            }
        }
        // The pool lock is released before the lock on this instance is taken, so the two monitors
        // are never held together here. The value leaves the tracking set in first, which then no
        // longer counts it as pooled.
        if (value != null) {
            synchronized (this) {
                ((HashSet) this.first).remove(value);
            }
            return value;
        }
        return value;
    }

    /**
     * Loads the persisted installation JSON in 16384-byte reads until read returns a negative
     * count. A missing, unreadable or malformed file yields an empty object, so every field falls
     * back to its default: null strings and 0 numbers.
     */
    public InstallationEntry readPersistedInstallation() {
        JSONObject json;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        try {
            try (FileInputStream inputStream = new FileInputStream(getPersistedInstallationFile())) {
                while (true) {
                    int bytesRead = inputStream.read(buffer, 0, 16384);
                    if (bytesRead < 0) {
                        json = new JSONObject(output.toString());
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException | JSONException e) {
            json = new JSONObject();
        }
        String fid = json.optString("Fid", null);
        int statusRaw = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long creationEpoch = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresIn = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);
        // Status is read back as an index into Util.enumValues(5), the inverse of the
        // Util.toOrdinal used by writePersistedInstallation.
        int status = Util.enumValues(5)[statusRaw];
        if (status == 0) {
            throw new NullPointerException("Null registrationStatus");
        }
        String missing = status == 0 ? " registrationStatus" : "";
        if (missing.isEmpty()) {
            return new InstallationEntry(fid, status, authToken, refreshToken, expiresIn, creationEpoch, fisError);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Precondition: the node must be attached. Otherwise Assertions.fail is called and the method
     * never returns normally; when it is attached, the result is whatever the set's remove
     * returns.
     */
    public boolean removeDepthSortedNode(DepthSortedNode node) {
        if (!node.isAttached()) {
            Assertions.fail("DepthSortedSet.remove called on an unattached node");
            throw null;
        }
        return ((DepthSortedSet) this.second).remove(node);
    }

    /**
     * Accumulates into matrix the chain of transforms from the topmost ancestor down to view. The
     * recursive call handles the parent first, then this level adds its negated scroll, then its
     * position, then its own matrix if that matrix is not the identity. The scratch array in first
     * is shared by all levels; each level uses it only after its recursive call has returned, so
     * the levels do not overwrite each other's values.
     */
    public void computeViewTransform(View view, float[] matrix) {
        float[] temp = (float[]) this.first;
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            computeViewTransform((View) parent, matrix);
            // Scroll is negated: content scrolled by 10 pixels is shifted 10 pixels back toward
            // the origin.
            float scrollX = -(float) view.getScrollX();
            float scrollY = -(float) view.getScrollY();
            MatrixOps.reset(temp);
            MatrixOps.translate(temp, scrollX, scrollY);
            MatrixMath.multiply(matrix, temp);
            float left = view.getLeft();
            float top = view.getTop();
            MatrixOps.reset(temp);
            MatrixOps.translate(temp, left, top);
            MatrixMath.multiply(matrix, temp);
        } else {
            // At the top of the chain, the position comes from getLocationInWindow written into
            // the int[2] in second, instead of from getLeft and getTop.
            int[] location = (int[]) this.second;
            view.getLocationInWindow(location);
            float scrollX2 = -(float) view.getScrollX();
            float scrollY2 = -(float) view.getScrollY();
            MatrixOps.reset(temp);
            MatrixOps.translate(temp, scrollX2, scrollY2);
            MatrixMath.multiply(matrix, temp);
            float left2 = location[0];
            float top2 = location[1];
            MatrixOps.reset(temp);
            MatrixOps.translate(temp, left2, top2);
            MatrixMath.multiply(matrix, temp);
        }
        // Applies the view's own matrix last, after scroll and position.
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            MatrixConversions.setFrom(viewMatrix, temp);
            MatrixMath.multiply(matrix, temp);
        }
    }

    /**
     * Delegates to the wrapped callback in first and returns its answer unchanged.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return ((ActionModeCallback) this.first).onCreateActionMode(mode, menu);
    }

    /**
     * Trims the strong LRU cache in second according to level. Levels of 40 and above trim toward
     * a target of -1. Levels 10 to 19 halve the current size, e.g. 800 becomes a target of 400.
     * All other levels leave the cache unchanged.
     */
    @Override
    public void trimMemory(int level) {
        if (level >= 40) {
            ((LruCache) this.second).trimToSize(-1);
        } else if (10 <= level && level < 20) {
            LruCache cache = (LruCache) this.second;
            int size;
            // The size is read under the cache lock so the halving uses one consistent value; the
            // trim itself runs after that lock is released.
            synchronized ((SyncLock) cache.lock) {
                size = cache.size;
            }
            cache.trimToSize(size / 2);
        }
    }

    /**
     * For kind 1, a failure must be a CancelledRequestException; anything else fails the state
     * check. A cancellation reports the surface in second to the consumer in first with result
     * code 1. The default branch treats second as the camera and first as the config state this
     * callback was made for.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 1:
                boolean z = th instanceof CancelledRequestException;
                MathUtils.checkState("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + th, z);
                ResultConsumer closedSurfaceConsumer = (ResultConsumer) this.first;
                Surface closedSurface = (Surface) this.second;
                closedSurfaceConsumer.accept(new SurfaceResult(1, closedSurface));
                return;
            default:
                // A surface-closed failure finds the first attached request whose surfaces include
                // the closed one. If that request has a release callback, the callback and the
                // request are posted to the main executor; in every surface-closed case, nothing
                // further happens.
                boolean closed = th instanceof DeferrableSurface$SurfaceClosedException;
                PendingRequest pendingRequest = null;
                if (closed) {
                    FutureCallbackHolder cameraImpl = (FutureCallbackHolder) this.second;
                    CaptureSurface captureSurface = ((DeferrableSurface$SurfaceClosedException) th).a;
                    for (PendingRequest next : (Collection<PendingRequest>) cameraImpl.attachState.attachedRequests()) {
                        if (next.getSurfaces().contains(captureSurface)) {
                            pendingRequest = next;
                            break;
                        }
                    }
                    if (pendingRequest != null) {
                        FutureCallbackHolder cameraImpl2 = (FutureCallbackHolder) this.second;
                        HandlerExecutor mainExecutor = MainExecutor.get();
                        ReleaseCallback releaseCallback = pendingRequest.releaseCallback;
                        if (releaseCallback != null) {
                            cameraImpl2.debugLog("Posting surface closed", new Throwable());
                            mainExecutor.execute(new TaskRunnable(11, releaseCallback, pendingRequest));
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Cancellation is only logged; the state and the config are left as they are.
                if (th instanceof CancellationException) {
                    ((FutureCallbackHolder) this.second).debugLog("Unable to configure camera cancelled", null);
                    return;
                }
                // Only while the camera is in state 9 is the failure recorded through
                // setStateWithError, as a CameraStateError with code 4.
                if (((FutureCallbackHolder) this.second).state == 9) {
                    ((FutureCallbackHolder) this.second).setStateWithError(9, new CameraStateError(4, th), true);
                }
                Logger2.error("Camera2CameraImpl", "Unable to configure camera " + ((FutureCallbackHolder) this.second), th);
                FutureCallbackHolder cameraImpl3 = (FutureCallbackHolder) this.second;
                ConfigState releasedConfigState = (ConfigState) this.first;
                // The config is reset only if the camera still holds the config state captured by
                // this callback, so a failure from an older configuration cannot discard a newer
                // one.
                if (cameraImpl3.configState == releasedConfigState) {
                    cameraImpl3.resetConfig();
                    return;
                }
                return;
        }
    }

    /**
     * Stores a bitmap by size: if it fits within the strong cache's maxSize it goes into the LRU
     * cache; otherwise any strong entry for the key is removed and the bitmap goes to the weak
     * cache in first. Example: with maxSize 1000, a bitmap of size 400 is kept strongly and one of
     * size 1500 is kept weakly.
     */
    @Override
    public void set(MemoryCache$Key key, Bitmap value, Map extras) {
        int bitmapSize = Logger2.allocationSize(value);
        LruCache cache = (LruCache) this.second;
        int maxSize;
        // maxSize is read under the cache lock; put and remove run after that lock is released.
        synchronized ((SyncLock) cache.lock) {
            maxSize = cache.maxSize;
        }
        if (bitmapSize <= maxSize) {
            ((LruCache) this.second).put(key, new InternalValue(value, extras, bitmapSize));
        } else {
            ((LruCache) this.second).remove(key);
            ((WeakMemoryCache) this.first).set(key, value, extras, bitmapSize);
        }
    }

    /**
     * Calls I_2.c on the host's y0 view group before asking the wrapped callback in first, whose
     * answer is returned.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        ViewGroup decor = ((u_2) this.second).y0;
        WeakHashMap animators = androidx.core.view.T_2.a;
        I_2.c(decor);
        return ((ActionModeCallback) this.first).onPrepareActionMode(mode, menu);
    }

    /**
     * Order matters here. The wrapped callback is told first. Then host.v0 is removed from the
     * decor view when host.u0 is set. When host.t0 is set, b() is called on the previous host.w0
     * before a new Y_2 built for t0 replaces it. Finally host.Z is notified with host.s0, s0 is
     * cleared, and I_2.c runs on host.y0.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((ActionModeCallback) this.first).onDestroyActionMode(mode);
        u_2 host = (u_2) this.second;
        if (host.u0 != null) {
            host.X.getDecorView().removeCallbacks(host.v0);
        }
        if (host.t0 != null) {
            Y_2 previousAnimation = host.w0;
            if (previousAnimation != null) {
                previousAnimation.b();
            }
            Y_2 fadeOut = androidx.core.view.T_2.b(host.t0);
            fadeOut.a(0.0f);
            host.w0 = fadeOut;
            fadeOut.d(new androidx.appcompat.app.n_2(2, this));
        }
        ((androidx.appcompat.app.j) host.Z).onSupportActionModeFinished(host.s0);
        host.s0 = null;
        ViewGroup subDecor = host.y0;
        WeakHashMap animators = androidx.core.view.T_2.a;
        I_2.c(subDecor);
    }

    /**
     * Chooses a stream spec for each new use case on one camera. It first rejects bindings whose
     * surface types cannot coexist. It then lists every combination of one candidate size per use
     * case, in priority order, and picks the first supported combination that meets the expected
     * frame rate. Finally it chooses an AE target fps range and builds the specs. The second map
     * in the returned pair is filled only when a restricted feature combination matches the chosen
     * sizes exactly.
     */
    @Override
    public Pair resolveStreamSpecs(int sessionType, String cameraId, ArrayList newExistingSurfaceConfigList, HashMap newUseCaseConfigsSupportedSizeMap, boolean isRefresh, boolean isZsl) {
        MathUtils.checkArgument("No new use cases to be bound.", !newUseCaseConfigsSupportedSizeMap.isEmpty());
        // The map in first is filled once by the kind 25 constructor; an unknown camera id throws.
        CameraDeviceConfig exactSpecCameraDeviceConfig = (CameraDeviceConfig) ((HashMap) this.first).get(cameraId);
        if (exactSpecCameraDeviceConfig == null) {
            throw new IllegalArgumentException(Util.concat("No such camera id in supported combination list: ", cameraId));
        }
        ArrayList effectsList = exactSpecCameraDeviceConfig.featureFilters;
        CharacteristicsCompat characteristics = exactSpecCameraDeviceConfig.characteristics;
        String deviceId = exactSpecCameraDeviceConfig.cameraId;
        SessionConfig sessionConfig = exactSpecCameraDeviceConfig.sessionConfig;
        // The session config's cached value is recomputed on every call, before any sizes are
        // used.
        sessionConfig.cached = sessionConfig.compute();
        // When a size definition already exists, it is rebuilt with 1280x720 in the third
        // constructor position and every other field carried over; otherwise one is generated.
        if (exactSpecCameraDeviceConfig.sizeDefinition == null) {
            exactSpecCameraDeviceConfig.generateSizeDefinition();
        } else {
            Size defaultSize = new Size(1280, 720);
            SupportedSizes supportedSizes = exactSpecCameraDeviceConfig.sizeDefinition;
            Size analysisSize = supportedSizes.analysisSize;
            HashMap lowSizes = supportedSizes.lowSizes;
            HashMap midSizes = supportedSizes.midSizes;
            Size recordSize = supportedSizes.recordSize;
            HashMap maximumSizes = supportedSizes.maximumSizes;
            HashMap ultraMaximumSizes = supportedSizes.ultraMaximumSizes;
            exactSpecCameraDeviceConfig.sizeDefinition = new SupportedSizes(analysisSize, lowSizes, defaultSize, midSizes, recordSize, maximumSizes, ultraMaximumSizes);
        }
        // Builds an order of use-case indices by descending priority, keeping list order within
        // equal priorities. Example: priorities [1, 3, 1] give the distinct values [3, 1] and the
        // order [1, 0, 2].
        ArrayList newUseCaseConfigs = new ArrayList(newUseCaseConfigsSupportedSizeMap.keySet());
        ArrayList useCasesPriorityOrder = new ArrayList();
        ArrayList priorities = new ArrayList();
        Iterator it = newUseCaseConfigs.iterator();
        while (it.hasNext()) {
            int priority = ((UseCase) it.next()).getPriority();
            if (!priorities.contains(priority)) {
                priorities.add(Integer.valueOf(priority));
            }
        }
        Collections.sort(priorities);
        Collections.reverse(priorities);
        Iterator it2 = priorities.iterator();
        while (it2.hasNext()) {
            int priority2 = ((Integer) it2.next()).intValue();
            Iterator it3 = newUseCaseConfigs.iterator();
            while (it3.hasNext()) {
                UseCase newUseCase = (UseCase) it3.next();
                if (priority2 == newUseCase.getPriority()) {
                    useCasesPriorityOrder.add(Integer.valueOf(newUseCaseConfigs.indexOf(newUseCase)));
                }
            }
        }
        // Maps each new use case to the DynamicRange that is later stored in its spec.
        HashMap resultCaptureTypeOption = exactSpecCameraDeviceConfig.dynamicRangeResolver.resolve(newExistingSurfaceConfigList, newUseCaseConfigs, useCasesPriorityOrder);
        // hasUltraHdr becomes true when any existing surface or new use case uses image format
        // 4101.
        boolean hasUltraHdr = false;
        Iterator it4 = newExistingSurfaceConfigList.iterator();
        while (it4.hasNext()) {
            if (((StreamSpec) it4.next()).imageFormat == 4101) {
                hasUltraHdr = true;
                break;
            }
        }
        if (!hasUltraHdr) {
            Iterator newUseCaseIt = newUseCaseConfigsSupportedSizeMap.keySet().iterator();
            while (newUseCaseIt.hasNext()) {
                if (((UseCase) newUseCaseIt.next()).getInputFormat() == 4101) {
                    hasUltraHdr = true;
                    break;
                }
            }
        }
        // A single resolved range with bitDepth 10 makes the whole combination 10-bit.
        int bitDepth = 8;
        Iterator it5 = resultCaptureTypeOption.values().iterator();
        while (it5.hasNext()) {
            if (((DynamicRange) it5.next()).bitDepth == 10) {
                bitDepth = 10;
                break;
            }
        }
        // Both format 4101 and 10-bit ranges are accepted only for session type 0; other session
        // types throw before any size search starts.
        if (sessionType != 0 && hasUltraHdr) {
            throw new IllegalArgumentException(Util.join("Camera device id is ", deviceId, ". Ultra HDR is not currently supported in ", SessionTypes.describe(sessionType), " camera mode."));
        }
        if (sessionType != 0 && bitDepth == 10) {
            throw new IllegalArgumentException(Util.join("Camera device id is ", deviceId, ". 10 bit dynamic range is not currently supported in ", SessionTypes.describe(sessionType), " camera mode."));
        }
        CombinationFeatures configCombination = new CombinationFeatures(sessionType, bitDepth, isRefresh, hasUltraHdr);
        // Quick feasibility check. configList holds every existing surface config, then one config
        // per new use case built from the size that SizeComparator(false) ranks lowest among that
        // use case's candidates. An unsupported list throws here, before the costly search.
        ArrayList configList = new ArrayList();
        Iterator it6 = newExistingSurfaceConfigList.iterator();
        while (it6.hasNext()) {
            configList.add(((StreamSpec) it6.next()).surfaceConfig);
        }
        SizeComparator sizeComparator = new SizeComparator(false);
        Iterator it7 = newUseCaseConfigsSupportedSizeMap.keySet().iterator();
        while (it7.hasNext()) {
            UseCaseBase newUseCase2 = (UseCase) it7.next();
            List outputSizes = (List) newUseCaseConfigsSupportedSizeMap.get(newUseCase2);
            // A use case with a null or empty size list fails this check.
            MathUtils.checkArgument("No available output size is found for " + newUseCase2 + ".", outputSizes != null && !outputSizes.isEmpty());
            Size maxOutputSize = (Size) Collections.min(outputSizes, sizeComparator);
            int inputFormat = newUseCase2.getInputFormat();
            SurfaceConfig surfaceConfig = SurfaceConfig.transform(sessionType, inputFormat, maxOutputSize, exactSpecCameraDeviceConfig.sizeDefinitionFor(inputFormat));
            configList.add(surfaceConfig);
        }
        boolean isSupported = exactSpecCameraDeviceConfig.checkSupported(configCombination, configList);
        if (!isSupported) {
            throw new IllegalArgumentException("No supported surface combination is found for camera device - Id : " + deviceId + ".  May be attempting to bind too many use cases. Existing surfaces: " + newExistingSurfaceConfigList + " New configs: " + newUseCaseConfigs);
        }
        // The expected fps is the intersection of every existing surface's target range, then of
        // each new use case's range in priority order. A range disjoint from the running
        // intersection makes intersect throw; the exception is caught and that range is ignored.
        // Example: [15,30] then [24,60] gives [24,30]; a following [60,120] is skipped and [24,30]
        // remains. The result stays null only if no range was ever given.
        Range<Integer> existingUseCasesExpectFps = null;
        Iterator it8 = newExistingSurfaceConfigList.iterator();
        while (it8.hasNext()) {
            Range<Integer> expectFps = ((StreamSpec) it8.next()).targetFrameRate;
            if (existingUseCasesExpectFps == null) {
                existingUseCasesExpectFps = expectFps;
            } else if (expectFps != null) {
                try {
                    existingUseCasesExpectFps = existingUseCasesExpectFps.intersect(expectFps);
                } catch (IllegalArgumentException e) {
                }
            }
        }
        Iterator it9 = useCasesPriorityOrder.iterator();
        while (it9.hasNext()) {
            int useCaseIndex = ((Integer) it9.next()).intValue();
            Range<Integer> expectFps2 = (Range) ((UseCase) newUseCaseConfigs.get(useCaseIndex)).retrieveOption(UseCase.TARGET_FRAME_RATE, null);
            if (existingUseCasesExpectFps == null) {
                existingUseCasesExpectFps = expectFps2;
            } else if (expectFps2 != null) {
                try {
                    existingUseCasesExpectFps = existingUseCasesExpectFps.intersect(expectFps2);
                } catch (IllegalArgumentException e2) {
                }
            }
        }
        // keeps one size per config size and frame rate
        HashMap filteredSizesMap = new HashMap();
        // For each use case, keeps only the first size for each pair of config size and max fps,
        // so combinations that behave identically are not tried twice.
        Iterator it10 = newUseCaseConfigsSupportedSizeMap.keySet().iterator();
        while (it10.hasNext()) {
            UseCaseBase newUseCase3 = (UseCase) it10.next();
            ArrayList availableSizes = new ArrayList();
            HashMap colorSpaceMap = new HashMap();
            List supportedSizes = (List) newUseCaseConfigsSupportedSizeMap.get(newUseCase3);
            Iterator it11 = supportedSizes.iterator();
            while (it11.hasNext()) {
                Size size2 = (Size) it11.next();
                int format = newUseCase3.getInputFormat();
                ConfigSize configSize = SurfaceConfig.transform(sessionType, format, size2, exactSpecCameraDeviceConfig.sizeDefinitionFor(format)).configSize;
                // Without an expected fps, every size gets MAX_VALUE, so only the first size of
                // each config size survives. Example: sizes A, B and C with one config size and
                // max fps 30, 30 and 60 keep A and C when an fps is expected, but only A when none
                // is.
                int fps = existingUseCasesExpectFps != null ? CameraDeviceConfig.maxFps(characteristics, format, size2) : Integer.MAX_VALUE;
                Set set = (Set) colorSpaceMap.get(configSize);
                if (set == null) {
                    set = new HashSet();
                    colorSpaceMap.put(configSize, set);
                }
                if (!set.contains(fps)) {
                    availableSizes.add(size2);
                    set.add(fps);
                }
            }
            filteredSizesMap.put(newUseCase3, availableSizes);
        }
        // For each use case in priority order, its filtered sizes are reordered by aspect ratio
        // and passed to the resolution selector, so the lists in aspectRatioPriorityList follow
        // priority order.
        ArrayList aspectRatioPriorityList = new ArrayList();
        Iterator it12 = useCasesPriorityOrder.iterator();
        while (it12.hasNext()) {
            int useCaseIndex2 = ((Integer) it12.next()).intValue();
            UseCaseBase newExistingSurfaceConfig = (UseCase) newUseCaseConfigs.get(useCaseIndex2);
            List supportedSizesEntry = (List) filteredSizesMap.get(newExistingSurfaceConfig);
            int streamConfigMapUseCase = newExistingSurfaceConfig.getInputFormat();
            int aspectRatioMode;
            // Either quirk selects mode 2, which takes the ratio of the maximum size for format
            // 256; otherwise mode 3 leaves the ratio null and the sizes keep their order.
            if ((Nexus4AndroidLTargetAspectRatioQuirk) DeviceQuirks.ALL.get(Nexus4AndroidLTargetAspectRatioQuirk.class) != null
                    || (AspectRatioLegacyApi21Quirk) CameraQuirks.forCharacteristics(characteristics).get(AspectRatioLegacyApi21Quirk.class) != null) {
                aspectRatioMode = 2;
            } else {
                aspectRatioMode = 3;
            }
            Rational highPriorityReprocessingOnePriorityAspectRatio = null;
            switch (aspectRatioMode) {
                case 0:
                    highPriorityReprocessingOnePriorityAspectRatio = AspectRatios.DEFAULT_RATIO;
                    break;
                case 1:
                    highPriorityReprocessingOnePriorityAspectRatio = AspectRatios.ALTERNATE_RATIO;
                    break;
                case 2:
                    Size outputSize = (Size) exactSpecCameraDeviceConfig.sizeDefinitionFor(256).maximumSizes.get(256);
                    highPriorityReprocessingOnePriorityAspectRatio = new Rational(outputSize.getWidth(), outputSize.getHeight());
                    break;
            }
            if (highPriorityReprocessingOnePriorityAspectRatio != null) {
                ArrayList filteredResolutions = new ArrayList();
                ArrayList filteredOutResolutions = new ArrayList();
                Iterator it13 = supportedSizesEntry.iterator();
                while (it13.hasNext()) {
                    Size size3 = (Size) it13.next();
                    if (AspectRatios.hasMatchingAspectRatio(size3, highPriorityReprocessingOnePriorityAspectRatio)) {
                        filteredResolutions.add(size3);
                    } else {
                        filteredOutResolutions.add(size3);
                    }
                }
                // A stable partition: matching sizes move to the front in their original order and
                // the rest follow. Example: [4:3 A, 16:9 B, 4:3 C] with a 4:3 ratio becomes [A, C,
                // B].
                filteredOutResolutions.addAll(0, filteredResolutions);
                supportedSizesEntry = filteredOutResolutions;
            }
            aspectRatioPriorityList.add(exactSpecCameraDeviceConfig.resolutionSelector.select(SurfaceConfig.typeFor(streamConfigMapUseCase), supportedSizesEntry));
        }
        // The number of combinations is the product of the selected list sizes, e.g. lists of 2
        // and 3 sizes give 6. Any empty list makes the product 0 and throws.
        int maximumResolutions = 1;
        Iterator it14 = aspectRatioPriorityList.iterator();
        while (it14.hasNext()) {
            maximumResolutions *= ((List) it14.next()).size();
        }
        if (maximumResolutions == 0) {
            throw new IllegalArgumentException("Failed to find supported resolutions.");
        }
        // every combination of one size per use case
        ArrayList prioritySizesList = new ArrayList();
        for (int i = 0; i < maximumResolutions; i++) {
            prioritySizesList.add(new ArrayList());
        }
        // Fills combination j position by position; earlier lists change most slowly. With lists a
        // of 2 and b of 3, the first pass uses (j % 6) / 3, giving a0 a0 a0 a1 a1 a1, and the
        // second uses (j % 3) / 1, giving b0 b1 b2 b0 b1 b2. The combinations therefore run
        // (a0,b0), (a0,b1), and so on, with the most preferred sizes first.
        int totalSizesInPreAllSizes = maximumResolutions;
        int totalSizesInPreSizes = maximumResolutions / ((List) aspectRatioPriorityList.get(0)).size();
        for (int index = 0; index < aspectRatioPriorityList.size(); index++) {
            List sizes2 = (List) aspectRatioPriorityList.get(index);
            for (int j = 0; j < maximumResolutions; j++) {
                ((List) prioritySizesList.get(j)).add((Size) sizes2.get((j % totalSizesInPreAllSizes) / totalSizesInPreSizes));
            }
            if (index < aspectRatioPriorityList.size() - 1) {
                totalSizesInPreAllSizes = totalSizesInPreSizes;
                totalSizesInPreSizes = totalSizesInPreSizes / ((List) aspectRatioPriorityList.get(index + 1)).size();
            }
        }
        // highestResolutionPerCaptureType starts empty and is filled only by the override step at
        // the end.
        HashMap highestResolutionPerCaptureType = new HashMap();
        HashMap useCaseStreamSpecs = new HashMap();
        HashMap previousSelectedResolution = new HashMap();
        HashMap allPreviousSelectedPerResSelection = new HashMap();
        boolean previousConfigContainsUltraHdr = SurfaceCombinations.configsContainUltraHdr(newExistingSurfaceConfigList, newUseCaseConfigs);
        Iterator it15 = newExistingSurfaceConfigList.iterator();
        // availableFps is the lowest max fps among the existing surfaces, or MAX_VALUE when there
        // are none.
        int availableFps = Integer.MAX_VALUE;
        while (it15.hasNext()) {
            StreamSpec newExistingSurfaceConfig2 = (StreamSpec) it15.next();
            availableFps = Math.min(availableFps, CameraDeviceConfig.maxFps(characteristics, newExistingSurfaceConfig2.imageFormat, newExistingSurfaceConfig2.size));
        }
        List existingSurfaceConfigList = null;
        // Restricted pass. The combination kept in existingSurfaceConfigList is the first one that
        // a feature filter accepts, whose stream selections can be filled, and that the
        // characteristics support. The selection maps are cleared after each rejected combination,
        // so after the break they describe only the accepted one. Filters are tried only for
        // session type 0 at 8-bit depth.
        if (exactSpecCameraDeviceConfig.hasRestrictedCombinations && !previousConfigContainsUltraHdr) {
            Iterator it16 = prioritySizesList.iterator();
            while (it16.hasNext()) {
                List sizes3 = (List) it16.next();
                Pair result2 = exactSpecCameraDeviceConfig.buildSurfaceConfigs(sessionType, newExistingSurfaceConfigList, sizes3, newUseCaseConfigs, useCasesPriorityOrder, availableFps, previousSelectedResolution, allPreviousSelectedPerResSelection);
                List candidateConfigList = (List) result2.first;
                existingSurfaceConfigList = null;
                if (configCombination.sessionType == 0 && configCombination.bitDepth == 8) {
                    Iterator it17 = effectsList.iterator();
                    while (it17.hasNext()) {
                        List list = ((ConfigFilter) it17.next()).filter(candidateConfigList);
                        if (list != null) {
                            existingSurfaceConfigList = list;
                            break;
                        }
                    }
                }
                if (existingSurfaceConfigList != null && !SurfaceCombinations.fillStreamSelections(previousSelectedResolution, allPreviousSelectedPerResSelection, existingSurfaceConfigList)) {
                    existingSurfaceConfigList = null;
                }
                if (existingSurfaceConfigList != null) {
                    if (SurfaceCombinations.isSupported(characteristics, existingSurfaceConfigList)) {
                        break;
                    }
                    existingSurfaceConfigList = null;
                }
                previousSelectedResolution.clear();
                allPreviousSelectedPerResSelection.clear();
            }
            if (existingSurfaceConfigList == null && !isSupported) {
                throw new IllegalArgumentException("No supported surface combination is found for camera device - Id : " + deviceId + ".  May be attempting to bind too many use cases. Existing surfaces: " + newExistingSurfaceConfigList + " New configs: " + newUseCaseConfigs);
            }
        }
        // Main search over the same combinations, in order. The unrestricted pick is the first
        // supported combination with a valid fps; until one is found, the supported combination
        // with the highest fps is kept as a fallback. The restricted pick is tracked the same way
        // among filter-accepted combinations, but only if the restricted pass found a list. The
        // loop stops once both picks have a valid fps; if it runs out, targetFps is set to the
        // unrestricted pick's fps.
        boolean hasFoundTargetFps = false;
        boolean hasFoundTargetFpsWithRestriction = false;
        List targetHighestResolutionSizes = null;
        List targetHighestResolutionSizesWithRestriction = null;
        int targetHighestFpsWithRestrictionCount = Integer.MAX_VALUE;
        int targetHighestFpsCount = Integer.MAX_VALUE;
        int targetFps;
        Iterator sharedIt = prioritySizesList.iterator();
        while (true) {
            if (!sharedIt.hasNext()) {
                targetFps = targetHighestFpsCount;
                break;
            }
            List possibleSizeList = (List) sharedIt.next();
            Pair possibleResult = exactSpecCameraDeviceConfig.buildSurfaceConfigs(sessionType, newExistingSurfaceConfigList, possibleSizeList, newUseCaseConfigs, useCasesPriorityOrder, availableFps, null, null);
            List surfaceConfigList = (List) possibleResult.first;
            targetFps = (Integer) possibleResult.second;
            boolean isFpsValid = true;
            // An fps is invalid only when an expected range exists and the combination's fps is
            // below both availableFps and the range's lower bound. Example: with expected [30,60]
            // and availableFps 60, a combination reaching 24 is invalid and one reaching 30 is
            // valid.
            if (existingUseCasesExpectFps != null && availableFps > targetFps && targetFps < ((Integer) existingUseCasesExpectFps.getLower()).intValue()) {
                isFpsValid = false;
            }
            // After the first valid unrestricted pick, later supported combinations no longer
            // replace it.
            if (!hasFoundTargetFps && exactSpecCameraDeviceConfig.checkSupported(configCombination, surfaceConfigList)) {
                if (targetHighestFpsCount == Integer.MAX_VALUE || targetHighestFpsCount < targetFps) {
                    targetHighestFpsCount = targetFps;
                    targetHighestResolutionSizes = possibleSizeList;
                }
                if (isFpsValid) {
                    if (hasFoundTargetFpsWithRestriction) {
                        targetHighestResolutionSizes = possibleSizeList;
                        break;
                    }
                    targetHighestFpsCount = targetFps;
                    targetHighestResolutionSizes = possibleSizeList;
                    hasFoundTargetFps = true;
                }
            }
            // Filter-accepted combinations count only when the restricted pass found a list, and
            // only until a valid restricted pick exists.
            if (existingSurfaceConfigList != null && !hasFoundTargetFpsWithRestriction) {
                List restrictedConfigList = null;
                if (configCombination.sessionType == 0 && configCombination.bitDepth == 8) {
                    Iterator it18 = effectsList.iterator();
                    while (it18.hasNext()) {
                        List list2 = ((ConfigFilter) it18.next()).filter(surfaceConfigList);
                        if (list2 != null) {
                            restrictedConfigList = list2;
                            break;
                        }
                    }
                }
                if (restrictedConfigList != null) {
                    if (targetHighestFpsWithRestrictionCount == Integer.MAX_VALUE || targetHighestFpsWithRestrictionCount < targetFps) {
                        targetHighestFpsWithRestrictionCount = targetFps;
                        targetHighestResolutionSizesWithRestriction = possibleSizeList;
                    }
                    if (isFpsValid) {
                        if (hasFoundTargetFps) {
                            targetHighestFpsWithRestrictionCount = targetFps;
                            targetHighestResolutionSizesWithRestriction = possibleSizeList;
                            targetFps = targetHighestFpsCount;
                            break;
                        }
                        targetHighestFpsWithRestrictionCount = targetFps;
                        targetHighestResolutionSizesWithRestriction = possibleSizeList;
                        hasFoundTargetFpsWithRestriction = true;
                    }
                }
            }
        }
        // No supported combination at all throws, with the hardware level in the message.
        if (targetHighestResolutionSizes == null) {
            throw new IllegalArgumentException(HashCombiner.builderOf("No supported surface combination is found for camera device - Id : ", deviceId, " and Hardware level: ").append(exactSpecCameraDeviceConfig.hardwareLevel).append(". May be the specified resolution is too large and not supported. Existing surfaces: ").append(newExistingSurfaceConfigList).append(" New configs: ").append(newUseCaseConfigs).toString());
        }
        Range<Integer> resultFpsRange;
        // Without any expected fps the result is null and the builder keeps its default range. An
        // expected range equal to FRAME_RATE_UNSPECIFIED is stored as is. Otherwise the range is
        // picked from the device's available AE target fps ranges; if the device reports none,
        // FRAME_RATE_UNSPECIFIED is kept.
        if (existingUseCasesExpectFps != null) {
            resultFpsRange = ConfigDefaults.FRAME_RATE_UNSPECIFIED;
            if (!existingUseCasesExpectFps.equals(resultFpsRange)) {
                Range[] origAvailableFpsRanges = (Range[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                if (origAvailableFpsRanges != null) {
                    // targetRange caps both ends of the expected range at targetFps. Example:
                    // expected [30,60] with targetFps 30 gives [30,30]; with targetFps 24 it gives
                    // [24,24].
                    Range<Integer> targetRange = new Range<>(Integer.valueOf(Math.min(((Integer) existingUseCasesExpectFps.getLower()).intValue(), targetFps)), Integer.valueOf(Math.min(((Integer) existingUseCasesExpectFps.getUpper()).intValue(), targetFps)));
                    int intersectSize = 0;
                    for (Range<Integer> range : origAvailableFpsRanges) {
                        // Only ranges whose lower bound the chosen combination can reach are
                        // considered. The first such range becomes the default pick, and an exact
                        // match with targetRange ends the search.
                        if (targetFps >= ((Integer) range.getLower()).intValue()) {
                            if (resultFpsRange.equals(ConfigDefaults.FRAME_RATE_UNSPECIFIED)) {
                                resultFpsRange = range;
                            }
                            if (range.equals(targetRange)) {
                                resultFpsRange = range;
                                break;
                            }
                            try {
                                int intersectSizeOfCurrentRange = CameraDeviceConfig.rangeLength(range.intersect(targetRange));
                                // The first overlapping range replaces whatever was picked before.
                                // A later range is weighed only if its overlap with targetRange is
                                // at least the current one's. A larger overlap wins if it covers
                                // at least half of the range's own width, or a larger share than
                                // the current pick covers. An equal overlap wins on a larger
                                // share, or on an equal share with a higher lower bound. A smaller
                                // overlap wins only if the current pick's share is below one half
                                // and the new share is larger.
                                if (intersectSize == 0) {
                                    resultFpsRange = range;
                                    intersectSize = intersectSizeOfCurrentRange;
                                } else if (intersectSizeOfCurrentRange >= intersectSize) {
                                    double sizeOfExistingRange = CameraDeviceConfig.rangeLength(resultFpsRange.intersect(targetRange));
                                    int sizeOfIntersect = CameraDeviceConfig.rangeLength(range.intersect(targetRange));
                                    int sizeOfCurrentRange = CameraDeviceConfig.rangeLength(range);
                                    double sizeOfIntersectRange = sizeOfIntersect;
                                    int sizeOfExistingFullRange = CameraDeviceConfig.rangeLength(resultFpsRange);
                                    double ratioOfCurrentToTarget = sizeOfIntersectRange / sizeOfCurrentRange;
                                    double ratioOfExistingToTarget = sizeOfExistingRange / sizeOfExistingFullRange;
                                    if (sizeOfIntersectRange > sizeOfExistingRange ? ratioOfCurrentToTarget >= 0.5 || ratioOfCurrentToTarget >= ratioOfExistingToTarget
                                            : sizeOfIntersectRange == sizeOfExistingRange
                                            ? ratioOfCurrentToTarget > ratioOfExistingToTarget || ratioOfCurrentToTarget == ratioOfExistingToTarget && ((Integer) range.getLower()).intValue()
                                            > ((Integer) resultFpsRange.getLower()).intValue() : ratioOfExistingToTarget < 0.5 && ratioOfCurrentToTarget > ratioOfExistingToTarget) {
                                        resultFpsRange = range;
                                    }
                                    intersectSize = CameraDeviceConfig.rangeLength(targetRange.intersect(resultFpsRange));
                                }
                            } catch (IllegalArgumentException e3) {
                                if (intersectSize == 0 && (CameraDeviceConfig.rangeDistance(range, targetRange) < CameraDeviceConfig.rangeDistance(resultFpsRange, targetRange) || (CameraDeviceConfig.rangeDistance(range, targetRange) == CameraDeviceConfig.rangeDistance(resultFpsRange, targetRange) && (((Integer) range.getLower()).intValue() > ((Integer) resultFpsRange.getUpper()).intValue() || CameraDeviceConfig.rangeLength(range) < CameraDeviceConfig.rangeLength(resultFpsRange))))) {
                                    resultFpsRange = range;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            resultFpsRange = null;
        }
        // Each use case gets the size at its position in the priority order. Example: with order
        // [1, 0, 2], use case 0 takes position 1 of the chosen combination.
        Iterator it19 = newUseCaseConfigs.iterator();
        while (it19.hasNext()) {
            UseCase useCase = (UseCase) it19.next();
            SurfaceConfigBuilder streamSpecBuilder = ConfigDefaults.builder((Size) targetHighestResolutionSizes.get(useCasesPriorityOrder.indexOf(newUseCaseConfigs.indexOf(useCase))));
            DynamicRange dynamicRange = (DynamicRange) resultCaptureTypeOption.get(useCase);
            streamSpecBuilder.dynamicRange = dynamicRange;
            streamSpecBuilder.streamUseCase = SurfaceCombinations.streamUseCaseFor(useCase);
            // isZsl is stored as zslDisabled exactly as passed.
            streamSpecBuilder.zslDisabled = isZsl;
            if (resultFpsRange != null) {
                streamSpecBuilder.fpsRange = resultFpsRange;
            }
            useCaseStreamSpecs.put(useCase, streamSpecBuilder.build());
        }
        // Restricted overrides apply only when a restricted list exists and its pick has the same
        // fps and exactly the same sizes as the chosen combination; otherwise the second map is
        // returned empty.
        if (existingSurfaceConfigList == null || targetFps != targetHighestFpsWithRestrictionCount || targetHighestResolutionSizes.size() != targetHighestResolutionSizesWithRestriction.size()) {
            return new Pair(useCaseStreamSpecs, highestResolutionPerCaptureType);
        }
        for (int i3 = 0; i3 < targetHighestResolutionSizes.size(); i3++) {
            if (!((Size) targetHighestResolutionSizes.get(i3)).equals(targetHighestResolutionSizesWithRestriction.get(i3))) {
                return new Pair(useCaseStreamSpecs, highestResolutionPerCaptureType);
            }
        }
        // applyExisting is tried first; applyOverrides, which uses the selections recorded in the
        // restricted pass, runs only when applyExisting returns false.
        if (!SurfaceCombinations.applyExisting(characteristics, newExistingSurfaceConfigList, useCaseStreamSpecs, highestResolutionPerCaptureType)) {
            SurfaceCombinations.applyOverrides(useCaseStreamSpecs, highestResolutionPerCaptureType, previousSelectedResolution, allPreviousSelectedPerResSelection, existingSurfaceConfigList);
        }
        return new Pair(useCaseStreamSpecs, highestResolutionPerCaptureType);
    }

    /**
     * Returns the next iterator boundary after offset that starts a non-whitespace character,
     * skipping boundaries that are followed by whitespace. Reaching the end of the text counts as
     * no boundary and returns -1, which also keeps charAt in range.
     */
    @Override
    public int nextStartBoundary(int offset) {
        CharSequence characterSequence = (CharSequence) this.first;
        do {
            TextBoundaryHelper helper = (TextBoundaryHelper) this.second;
            helper.checkOffset(offset);
            offset = ((BreakIterator) helper.iterator).following(offset);
            if (offset == -1 || offset == characterSequence.length()) {
                return -1;
            }
        } while (Character.isWhitespace(characterSequence.charAt(offset)));
        return offset;
    }

    /**
     * Returns the previous boundary that ends a non-whitespace run, meaning the character before
     * it is not whitespace. Offset 0 counts as no boundary and returns -1, which also keeps
     * charAt(offset - 1) in range.
     */
    @Override
    public int previousEndBoundary(int offset) {
        CharSequence characterSequence = (CharSequence) this.first;
        do {
            TextBoundaryHelper helper = (TextBoundaryHelper) this.second;
            helper.checkOffset(offset);
            offset = ((BreakIterator) helper.iterator).preceding(offset);
            if (offset != -1 && offset != 0) {
            } else {
                return -1;
            }
        } while (Character.isWhitespace(characterSequence.charAt(offset - 1)));
        return offset;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return ((ActionModeCallback) this.first).onActionItemClicked(mode, item);
    }

    /**
     * Resets to identity first, so the result depends only on the view's ancestry and not on what
     * transform held before.
     */
    @Override
    public void calculateMatrix(View view, float[] transform) {
        MatrixOps.reset(transform);
        computeViewTransform(view, transform);
    }

    /**
     * The backward counterpart of nextStartBoundary; offset 0 is accepted as a start because
     * charAt(0) is checked like any other position.
     */
    @Override
    public int previousStartBoundary(int offset) {
        CharSequence characterSequence = (CharSequence) this.first;
        do {
            TextBoundaryHelper helper = (TextBoundaryHelper) this.second;
            helper.checkOffset(offset);
            offset = ((BreakIterator) helper.iterator).preceding(offset);
            if (offset == -1) {
                return -1;
            }
        } while (Character.isWhitespace(characterSequence.charAt(offset)));
        return offset;
    }

    /**
     * The forward counterpart of previousEndBoundary; the end of the text is accepted as an end
     * because charAt(offset - 1) is then the last character.
     */
    @Override
    public int nextEndBoundary(int offset) {
        CharSequence s = (CharSequence) this.first;
        do {
            TextBoundaryHelper helper = (TextBoundaryHelper) this.second;
            helper.checkOffset(offset);
            offset = ((BreakIterator) helper.iterator).following(offset);
            if (offset == -1) {
                return -1;
            }
        } while (Character.isWhitespace(s.charAt(offset - 1)));
        return offset;
    }

    /**
     * Returns null on a miss; a hit is wrapped in a ValueResult with the cached bitmap and its
     * extras.
     */
    @Override
    public ValueResult get(MemoryCache$Key key) {
        InternalValue rawResult = (InternalValue) ((LruCache) this.second).get(key);
        if (rawResult != null) {
            return new ValueResult(rawResult.bitmap, rawResult.extras);
        }
        return null;
    }

    /**
     * Returns null for a camera id that the kind 25 constructor did not register.
     */
    @Override
    public SurfaceConfig transformSurfaceConfig(int sessionType, String cameraId, int imageFormat, Size size) {
        CameraDeviceConfig config = (CameraDeviceConfig) ((HashMap) this.first).get(cameraId);
        if (config != null) {
            return SurfaceConfig.transform(sessionType, imageFormat, size, config.sizeDefinitionFor(imageFormat));
        }
        return null;
    }

    /**
     * For kind 1, reports the surface in second with result code 0. Other kinds move the camera
     * from state 9 to state 10 only when sessionStatus.value is 2, and do nothing otherwise.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 1:
                SurfaceResult surfaceResult = new SurfaceResult(0, (Surface) this.second);
                ((ResultConsumer) this.first).accept(surfaceResult);
                return;
            default:
                if (((FutureCallbackHolder) this.second).sessionStatus.value == 2 && ((FutureCallbackHolder) this.second).state == 9) {
                    ((FutureCallbackHolder) this.second).setState(10);
                    return;
                }
                return;
        }
    }

    /**
     * Kind 26 removes the registration in second from the dispatcher's set under its lock. Other
     * kinds read the slots the other way round, with the registration in first and the owner of
     * the listeners map in second.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 26:
                Dispatcher dispatcher = (Dispatcher) this.first;
                Registration registration = (Registration) this.second;
                synchronized (dispatcher.lock) {
                    dispatcher.registrations.remove(registration);
                    return;
                }
            default:
                ((Map) ((FocusTransactionManager) this.second).listeners).remove((Registration) this.first);
                return;
        }
    }

    /**
     * Same precondition as removeDepthSortedNode: an unattached node never reaches the set.
     */
    public void addDepthSortedNode(DepthSortedNode node) {
        if (!node.isAttached()) {
            Assertions.fail("DepthSortedSet.add called on an unattached node");
            throw null;
        }
        ((DepthSortedSet) this.second).add(node);
    }

    /**
     * Starts the connection in second with no delay only when the set in first is non-empty; that
     * set is the one handed to RealtimeConnection by the kind 3 constructor. The method is
     * synchronized on this instance.
     */
    public synchronized void clearIfNotEmpty() {
        if (!((LinkedHashSet) this.first).isEmpty()) {
            ((RealtimeConnection) this.second).startWithDelay(0L);
        }
    }

    /**
     * Returns one client's hold on a pool entry. The client count must be positive; it is
     * decremented, and at zero a non-orphan entry is put back into exclusiveEntries under its key.
     */
    @Override
    public void release(Object value) {
        SizedPool pool = (SizedPool) this.second;
        PoolEntry entry = (PoolEntry) this.first;
        CloseableRef toClose;
        // All steps use the pool's monitor, and the nested blocks re-enter the same lock. The
        // decrement, the re-queue and the choice of reference to close therefore happen as one
        // unit.
        synchronized (pool) {
            synchronized (pool) {
                Checks.checkState(entry.clientCount > 0);
                entry.clientCount--;
            }
            synchronized (pool) {
                if (!entry.isOrphan && entry.clientCount == 0) {
                    ((CountingLruMap) pool.exclusiveEntries).put(entry.key, entry);
                }
            }
            toClose = pool.referenceToClose(entry);
        }
        // Closing, eviction and the stats update run after the lock is released, so closing a
        // reference never happens while the pool is held.
        CloseableRef.closeSafely(toClose);
        pool.maybeEvict();
        pool.updateStats();
    }

    /**
     * Appends Reed-Solomon error correction bytes to the data words.
     *
     * @param data the data words, followed by room for the error correction bytes
     * @param errorBytes the number of error correction bytes to append
     */
    public void encodeErrorCorrection(int[] data, int errorBytes) {
        // Coefficients are stored highest degree first, so index 0 holds the leading term;
        // addition in the field is XOR.
        GaloisField field = (GaloisField) this.first;
        if (errorBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        // Example: data of length 10 with errorBytes 4 keeps 6 data words and fills the last 4
        // positions.
        int dataBytes = data.length - errorBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        // second caches generator polynomials by degree, with index 0 holding the constant 1 added
        // by the constructor. Missing degrees up to errorBytes are built once here and reused by
        // later calls.
        ArrayList generators = (ArrayList) this.second;
        if (errorBytes >= generators.size()) {
            GaloisPolynomial lastGenerator = (GaloisPolynomial) HashCombiner.getFromEnd(1, generators);
            // Each new degree multiplies the previous generator by x + expTable[degree - 1 +
            // generatorBase]. Because addition is XOR, subtraction equals addition, so the factor
            // is written [1, exp].
            for (int degree = generators.size(); degree <= errorBytes; degree++) {
                int[] factor = new int[2];
                factor[0] = 1;
                int exponent = degree - 1 + field.generatorBase;
                factor[1] = field.expTable[exponent];
                if (factor[0] == 0) {
                    int firstNonZero;
                    for (firstNonZero = 1; firstNonZero < 2 && factor[firstNonZero] == 0; firstNonZero++) {}
                    if (firstNonZero == 2) {
                        factor = new int[]{0};
                    } else {
                        int trimmedLength = 2 - firstNonZero;
                        int[] trimmed = new int[trimmedLength];
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmedLength);
                        factor = trimmed;
                    }
                }
                GaloisField lastField = lastGenerator.field;
                if (!lastField.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
                int[] lastCoefficients = lastGenerator.coefficients;
                // A zero leading coefficient on either side marks the zero polynomial, so the
                // product is the field's zero.
                if (lastCoefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = lastField.zero;
                } else {
                    int length = lastCoefficients.length;
                    int factorLength = factor.length;
                    // Schoolbook product: degrees add through i + j, and XOR accumulates the terms
                    // that land on the same degree.
                    int[] product = new int[length + factorLength - 1];
                    for (int i = 0; i < length; i++) {
                        int coefficient = lastCoefficients[i];
                        for (int j = 0; j < factorLength; j++) {
                            product[i + j] ^= lastField.multiply(coefficient, factor[j]);
                        }
                    }
                    lastGenerator = new GaloisPolynomial(lastField, product);
                }
                generators.add(lastGenerator);
            }
        }
        // The generator of degree errorBytes; e.g. errorBytes 2 gives the product of x + a and x +
        // b for the first two consecutive powers starting at generatorBase.
        GaloisPolynomial generator = (GaloisPolynomial) generators.get(errorBytes);
        int[] info = new int[dataBytes];
        System.arraycopy(data, 0, info, 0, dataBytes);
        if (dataBytes == 0) {
            throw new IllegalArgumentException();
        }
        // Leading zeros are dropped so that index 0 is the true leading term; an all-zero message
        // becomes the single coefficient 0.
        if (dataBytes > 1 && info[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < dataBytes && info[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == dataBytes) {
                info = new int[]{0};
            } else {
                int trimmedLength = dataBytes - firstNonZero;
                int[] trimmed = new int[trimmedLength];
                System.arraycopy(info, firstNonZero, trimmed, 0, trimmedLength);
                info = trimmed;
            }
        }
        if (errorBytes < 0) {
            throw new IllegalArgumentException();
        }
        // Appending errorBytes zero coefficients multiplies the message by x^errorBytes, leaving
        // room for the remainder.
        int infoLength = info.length;
        int[] shifted = new int[infoLength + errorBytes];
        for (int i = 0; i < infoLength; i++) {
            shifted[i] = field.multiply(info[i], 1);
        }
        GaloisPolynomial remainder = new GaloisPolynomial(field, shifted);
        GaloisField generatorField = generator.field;
        int[] generatorCoefficients = generator.coefficients;
        boolean sameField = field.equals(generatorField);
        GaloisPolynomial zero = field.zero;
        if (!sameField) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (generatorCoefficients[0] == 0) {
            throw new IllegalArgumentException("Divide by 0");
        }
        int generatorDegree = generator.degree();
        int leadingTerm = generatorCoefficients[generatorCoefficients.length - 1 - generatorDegree];
        if (leadingTerm == 0) {
            throw new ArithmeticException();
        }
        // Multiplicative inverse through the log tables: the inverse of a is exp[size - 1 - log
        // a].
        int inverseLeadingTerm = field.expTable[field.size - field.logTable[leadingTerm] - 1];
        GaloisPolynomial quotient = zero;
        // polynomial long division; the remainder holds the error correction words
        while (true) {
            int[] remainderCoefficients = remainder.coefficients;
            // Stops when the remainder's degree falls below the generator's, or when the remainder
            // is the zero polynomial.
            if (remainder.degree() < generator.degree() || remainderCoefficients[0] == 0) {
                break;
            }
            // Each step cancels the remainder's leading term by subtracting generator times scale
            // times x^degreeDifference; the trailing zeros in scaled supply the shift.
            int degreeDifference = remainder.degree() - generator.degree();
            int remainderDegree = remainder.degree();
            int scale = field.multiply(remainderCoefficients[remainderCoefficients.length - 1 - remainderDegree], inverseLeadingTerm);
            GaloisField termField = generator.field;
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisPolynomial term;
            if (scale == 0) {
                term = termField.zero;
            } else {
                int termLength = generatorCoefficients.length;
                int[] scaled = new int[termLength + degreeDifference];
                for (int i = 0; i < termLength; i++) {
                    scaled[i] = termField.multiply(generatorCoefficients[i], scale);
                }
                term = new GaloisPolynomial(termField, scaled);
            }
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisPolynomial monomial;
            if (scale == 0) {
                monomial = zero;
            } else {
                degreeDifference++;
                int[] monomialCoefficients = new int[degreeDifference];
                monomialCoefficients[0] = scale;
                monomial = new GaloisPolynomial(field, monomialCoefficients);
            }
            quotient = quotient.addOrSubtract(monomial);
            remainder = remainder.addOrSubtract(term);
        }
        // Only the remainder is used; the quotient is built but discarded.
        int[] checkBytes = (new GaloisPolynomial[]{quotient, remainder})[1].coefficients;
        // A remainder shorter than errorBytes had its leading zero coefficients trimmed, so zeros
        // are written first. Example: errorBytes 3 and remainder [5, 9] put 0, 5, 9 in the last
        // three slots.
        int numZeroCoefficients = errorBytes - checkBytes.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            data[dataBytes + i] = 0;
        }
        System.arraycopy(checkBytes, 0, data, dataBytes + numZeroCoefficients, checkBytes.length);
    }

    /**
     * Takes a pooled bitmap for an exact key from the front of that key's bucket and returns it
     * cleared, or returns null when the bucket is missing or empty, or the bitmap cannot be
     * reused.
     */
    public Bitmap takeBitmapFromPool(int key) {
        Object value;
        TransportRequest pool = (TransportRequest) this.second;
        synchronized (pool) {
            Bucket bucket = (Bucket) ((SparseArray) pool.buckets).get(key);
            if (bucket == null) {
                value = null;
            } else {
                value = bucket.values.pollFirst();
                // The bucket used is moved to the head of the list, which makes the tail the least
                // recently requested key; pollPooledObject takes from there.
                if ((Bucket) pool.head != bucket) {
                    pool.unlink(bucket);
                    Bucket lastBucket = (Bucket) pool.head;
                    if (lastBucket == null) {
                        pool.head = bucket;
                        pool.tail = bucket;
                    } else {
                        bucket.next = lastBucket;
                        lastBucket.previous = bucket;
                        pool.head = bucket;
                    }
                }
            }
        }
        // As in pollPooledObject, the tracking set is updated only after the pool lock is
        // released.
        if (value != null) {
            synchronized (this) {
                ((HashSet) this.first).remove(value);
            }
        }
        // A bitmap that fails isBitmapReusable has already left both the pool and the tracking
        // set, so it is dropped. A reusable one has every pixel set to 0 with eraseColor before it
        // is returned.
        Bitmap bitmap = (Bitmap) value;
        if (bitmap != null && isBitmapReusable(bitmap)) {
            bitmap.eraseColor(0);
            return bitmap;
        }
        return null;
    }

    /**
     * Only kind 18 prints the depth-sorted set; every other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 18:
                return ((DepthSortedSet) this.second).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Lazily builds the file once with double-checked locking; the name embeds the app's
     * persistence key, and later calls return the same File.
     */
    public File getPersistedInstallationFile() {
        if (((File) this.first) == null) {
            synchronized (this) {
                if (((File) this.first) == null) {
                    AppInstance app = (AppInstance) this.second;
                    app.checkNotDeleted();
                    File filesDir = app.applicationContext.getFilesDir();
                    String fileName = "PersistedInstallation." + ((AppInstance) this.second).persistenceKey() + ".json";
                    this.first = new File(filesDir, fileName);
                }
            }
        }
        return (File) this.first;
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id equals id. A null id
     * is bound as SQL NULL, and NULL columns come back as null entries.
     */
    public ArrayList getPrerequisiteWorkIds(String id) {
        RoomDb database = (WorkDatabase_Impl) this.first;
        RoomQuery query = RoomQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = MathUtils.query(database, query, false);
        try {
            ArrayList workIds = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                workIds.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return workIds;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the hex digest for key, computing it only on a cache miss. The digest is stored back
     * into the cache on every call, hits included.
     */
    public String computeDigestHex(CacheKey key) {
        String digest;
        synchronized ((KeyCache) this.first) {
            digest = (String) ((KeyCache) this.first).get(key);
        }
        if (digest == null) {
            // The digest holder is borrowed from the pool in second and always returned in
            // finally, even if hashing throws.
            DigestHolder digester = (DigestHolder) ((Pool) this.second).acquire();
            try {
                key.updateDigest(digester.messageDigest);
                byte[] digested = digester.messageDigest.digest();
                char[] chars = HexChars.BUFFER;
                // HexChars.BUFFER is shared, so it is locked while it is filled and copied. Each
                // byte becomes two digits, high nibble first: byte -85 becomes 171, giving the
                // indices 10 and 11 into DIGITS.
                synchronized (chars) {
                    for (int i = 0; i < digested.length; i++) {
                        int b2 = digested[i] & 255;
                        int j = i * 2;
                        char[] digits = HexChars.DIGITS;
                        chars[j] = digits[b2 >>> 4];
                        chars[j + 1] = digits[b2 & 15];
                    }
                    digest = new String(chars);
                }
            } finally {
                ((Pool) this.second).release(digester);
            }
        }
        synchronized ((KeyCache) this.first) {
            ((KeyCache) this.first).put(key, digest);
        }
        return digest;
    }

    /**
     * Looks up a string resource by name in the package held in second. Resources.getIdentifier
     * returns 0 for an unknown name, which is turned into null.
     */
    public String getStringResourceByName(String stringName) {
        Resources resources = (Resources) this.first;
        int resId = resources.getIdentifier(stringName, "string", (String) this.second);
        if (resId == 0) {
            return null;
        }
        return resources.getString(resId);
    }

    /**
     * Serializes the entry with the same keys readPersistedInstallation reads, with status stored
     * as its ordinal. JSON and I/O errors are caught and discarded, so the caller is never told
     * that a write failed.
     */
    public void writePersistedInstallation(InstallationEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.fid);
            json.put("Status", Util.toOrdinal(entry.status));
            json.put("AuthToken", entry.authToken);
            json.put("RefreshToken", entry.refreshToken);
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", entry.expiresInSecs);
            json.put("FisError", entry.fisError);
            AppInstance app = (AppInstance) this.second;
            app.checkNotDeleted();
            // Writes to a temp file in the same directory first and then renames it onto the
            // persisted file, so the previous file is never opened for writing. A failed write
            // deletes the temp file and rethrows.
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                out.write(json.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                tempFile.delete();
                throw e;
            }
            if (!tempFile.renameTo(getPersistedInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException exception) {
        }
    }

    /**
     * General form: kind, then first, then second.
     */
    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the three-slot form but with second passed before first; the boolean only selects
     * this overload.
     */
    public TaggedHolder(int kind, Object second, Object first, boolean inverted) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Both slots stay null.
     */
    public TaggedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 4 pool: registers this with the memory registry through a TrimListenerAdapter, then
     * creates the tracking set that the pool methods read in first.
     */
    public TaggedHolder(MemoryTrimmableRegistry delegate, TaggedHolder factory) {
        this.kind = 4;
        this.second = factory;
        delegate.register(new TrimListenerAdapter(0, this));
        this.first = new HashSet();
    }

    /**
     * Kind 15: keeps the app's Resources and the package name that owns a fixed resource id;
     * getStringResourceByName uses both.
     */
    public TaggedHolder(Context context) {
        this.kind = 15;
        com.google.android.gms.common.internal.v_2.i(context);
        Resources resources = context.getResources();
        this.first = resources;
        this.second = resources.getResourcePackageName(2131886203);
    }

    /**
     * Kind 25: builds one CameraDeviceConfig per camera id, all sharing a single DisplayInfoCache.
     * cameraManagerData is used directly when it is already a CameraManagerCompat; otherwise one
     * is created with the main handler.
     */
    public TaggedHolder(Context context, Object cameraManagerData, Set set) {
        this.kind = 25;
        DisplayInfoCache displaySizeCache = new DisplayInfoCache();
        this.first = new HashMap();
        this.second = displaySizeCache;
        CameraManagerCompat cameraManager = cameraManagerData instanceof CameraManagerCompat ? (CameraManagerCompat) cameraManagerData : CameraManagerCompat.from(context, Assertions.mainHandler());
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String cameraId = (String) it.next();
            ((HashMap) this.first).put(cameraId, new CameraDeviceConfig(context, cameraId, cameraManager, (DisplayInfoCache) this.second));
        }
    }

    /**
     * Kind 0: keeps the database for getPrerequisiteWorkIds and a ValidatorHelper built on it.
     */
    public TaggedHolder(WorkDatabase_Impl db) {
        this.kind = 0;
        this.first = db;
        this.second = new ValidatorHelper(db, 1, false);
    }

    /**
     * The slot contents depend on kind: 13 keeps the Choreographer and the calling thread's
     * Looper, 14 a WeakHashMap and a HashMap, 18 a lazy node key and the DepthSortedSet, and 21 a
     * KeyCache of 1000 with a thread-safe pool of 10 for computeDigestHex. Any other kind gets the
     * bitmap pool's tracking set and bucket list.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.first = Choreographer.getInstance();
                this.second = Looper.myLooper();
                break;
            case 14:
                this.first = new WeakHashMap();
                this.second = new HashMap();
                break;
            case 18:
                this.first = Lazies.lazy(ThreadSafetyMode.NONE, ComposeNodeKey.INSTANCE);
                DepthComparator depthComparator = new DepthComparator(1);
                this.second = new DepthSortedSet(depthComparator);
                break;
            case 21:
                this.first = new KeyCache(1000L);
                this.second = FactoryPools.threadSafe(10, new TaggedFactory(28));
                break;
            default:
                this.first = new HashSet();
                this.second = new TransportRequest(15);
                break;
        }
    }

    /**
     * Kind 17: seeds the generator cache with the constant polynomial 1 at index 0, which
     * encodeErrorCorrection extends by degree.
     */
    public TaggedHolder(GaloisField field) {
        this.kind = 17;
        this.first = field;
        ArrayList generators = new ArrayList();
        this.second = generators;
        generators.add(new GaloisPolynomial(field, new int[]{1}));
    }

    /**
     * Kind 3: the same LinkedHashSet is kept in first and handed to the RealtimeConnection, so
     * clearIfNotEmpty sees what the connection adds.
     */
    public TaggedHolder(AppInstance firebaseApp, InstallationsService firebase, FetchHandler heartBeatInfo, ActivatedCache appCheck, Context context, String identifier, MetadataClient retriever, ScheduledExecutorService executor) {
        this.kind = 3;
        LinkedHashSet set = new LinkedHashSet();
        this.first = set;
        this.second = new RealtimeConnection(firebaseApp, firebase, heartBeatInfo, appCheck, context, identifier, set, retriever, executor);
    }

    /**
     * Kind 2: first is set before the LruCache receives this instance.
     */
    public TaggedHolder(int cacheSize, WeakMemoryCache monitor) {
        this.kind = 2;
        this.first = monitor;
        this.second = new LruCache(cacheSize, this);
    }

    /**
     * Kind 19: the supplied array becomes the scratch matrix of computeViewTransform, and second
     * becomes the int[2] that receives window locations.
     */
    public TaggedHolder(float[] floats) {
        this.kind = 19;
        this.first = floats;
        this.second = new int[2];
    }
}
