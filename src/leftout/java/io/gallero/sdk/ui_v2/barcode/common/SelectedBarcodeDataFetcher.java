/*
 * Resolves a set of ids against a map for three three-argument functions that are told apart by
 * variant. invoke copies the set and map into a new instance built with arity 3 and the caller's
 * completion. invokeSuspend then does the work on that copy without suspending. Every variant
 * looks up each id and drops ids with no entry before building its result.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tc.a_2;

// Variant 0 lists the formatted data of the given ids in reverse order,
// variant 1 sums their counts, any other variant tells whether one of the jobs is still running.
public final class SelectedBarcodeDataFetcher extends uc.i_2 implements Cc.d_2 {
  /**
   * Iterated in the set's own order, which fixes the order of the list that variant 0 reverses;
   * its elements must be Strings.
   */
  public Set $ids;
  /**
   * Values must be BarcodeFormattedData for variants 0 and 1 and Nc.e0_2 for the rest; any other
   * type fails the cast in invokeSuspend.
   */
  public Map $dataMap;
  public final int variant;

  public SelectedBarcodeDataFetcher(int arity, sc.d_2 continuation, int variant) {
    super(arity, continuation);
    this.variant = variant;
  }

  @Override
  public final Object invoke(Object ids, Object dataMap, Object continuation) {
    Set idSet = (Set) ids;
    Map map = (Map) dataMap;
    sc.d_2 completion = (sc.d_2) continuation;
    // The branches differ only in the literal variant given to the copy, so a receiver variant
    // outside 0 and 1 yields a copy with variant 2, which behaves the same.
    switch (variant) {
      case 0:
        {
          SelectedBarcodeDataFetcher fetcher = new SelectedBarcodeDataFetcher(3, completion, 0);
          fetcher.$ids = idSet;
          fetcher.$dataMap = map;
          return fetcher.invokeSuspend(oc.p_2.a);
        }
      case 1:
        {
          SelectedBarcodeDataFetcher fetcher = new SelectedBarcodeDataFetcher(3, completion, 1);
          fetcher.$ids = idSet;
          fetcher.$dataMap = map;
          return fetcher.invokeSuspend(oc.p_2.a);
        }
      default:
        {
          SelectedBarcodeDataFetcher fetcher = new SelectedBarcodeDataFetcher(3, completion, 2);
          fetcher.$ids = idSet;
          fetcher.$dataMap = map;
          return fetcher.invokeSuspend(oc.p_2.a);
        }
    }
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    switch (variant) {
      case 0:
        {
          a_2 suspended = a_2.COROUTINE_SUSPENDED;
          e_2.l($result);
          Set ids = this.$ids;
          Map dataMap = this.$dataMap;
          ArrayList list = new ArrayList<>();
          for (String id : (Iterable<String>) ids) {
            BarcodeFormattedData data = (BarcodeFormattedData) dataMap.get(id);
            if (data != null) {
              list.add(data);
            }
          }
          List result;
          // With zero or one match, pc.l_2.s0 is applied and nothing is reversed, since order
          // cannot change. Otherwise the list from pc.l_2.u0 is reversed in place and so must be
          // mutable. Example: ids a, b, c iterated in that order, all present, give c, b, a.
          if (list.size() <= 1) {
            result = pc.l_2.s0(list);
          } else {
            result = pc.l_2.u0(list);
            Collections.reverse(result);
          }
          return result;
        }
      case 1:
        {
          a_2 suspended = a_2.COROUTINE_SUSPENDED;
          e_2.l($result);
          Set ids = this.$ids;
          Map dataMap = this.$dataMap;
          ArrayList list = new ArrayList<>();
          for (String id : (Iterable<String>) ids) {
            BarcodeFormattedData data = (BarcodeFormattedData) dataMap.get(id);
            if (data != null) {
              list.add(data);
            }
          }
          int count = 0;
          int size = list.size();
          for (int index = 0; index < size; index++) {
            // Plain int addition, so a total above Integer.MAX_VALUE wraps negative. Example:
            // counts 2 and 3 plus an unmatched id give 5, and no matches give 0.
            count += ((BarcodeFormattedData) list.get(index)).getCount();
          }
          // new Integer allocates a fresh box on every call instead of reusing cached small
          // values.
          return new Integer(count);
        }
      default:
        {
          a_2 suspended = a_2.COROUTINE_SUSPENDED;
          e_2.l($result);
          Set ids = this.$ids;
          Map dataMap = this.$dataMap;
          ArrayList list = new ArrayList<>();
          for (String id : (Iterable<String>) ids) {
            // Ids with no job entry are skipped, so they never count as running.
            Nc.e0_2 job = (Nc.e0_2) dataMap.get(id);
            if (job != null) {
              list.add(job);
            }
          }
          boolean running = false;
          int size = list.size();
          for (int index = 0; index < size; index++) {
            // Stops at the first job that is not completed; an empty match list leaves the result
            // false.
            if (!((Nc.e0_2) list.get(index)).isCompleted()) {
              running = true;
              break;
            }
          }
          return running;
        }
    }
  }
}
