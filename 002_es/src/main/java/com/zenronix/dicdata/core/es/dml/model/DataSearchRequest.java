/*
 * Collects the settings for an Elasticsearch search: index and type names, a query string or DSL
 * query, a filter, included and excluded fields, field rules, sort order, paging, highlight tags,
 * aggregations and whether hits are returned. Each fluent method hands its argument to the
 * matching setter or add method and returns this, so calls can be chained. Every aggregation is
 * registered by name in allAggs, and only those without a parent also go into aggs. The
 * sub-aggregation methods find their parent by name, so a parent must be added before any of its
 * children.
 */
package com.zenronix.dicdata.core.es.dml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.aggregations.AbstractAggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.range.RangeBuilder;
import org.elasticsearch.search.aggregations.bucket.terms.TermsBuilder;
import org.elasticsearch.search.aggregations.metrics.avg.AvgBuilder;
import org.elasticsearch.search.aggregations.metrics.max.MaxBuilder;
import org.elasticsearch.search.aggregations.metrics.min.MinBuilder;
import org.elasticsearch.search.aggregations.metrics.sum.SumBuilder;

/**
 * 数据详情查询条件对象类
 *
 * Collections start as null and are created on the first add call. from and size default to
 * the first page of ten hits, and items are included unless switched off.
 */
public class DataSearchRequest implements Serializable {
	
	private static final long serialVersionUID = -8861655173826301420L;
	
	public static final String AGG_NAME = "myAgg";
	
	/**
	 * 索引名称
	 */
	private String[] indexNames = null;
	
	/**
	 * 类型名称
	 */
	private String[] typeNames = null;
	
	/**
	 * 查询语句
	 */
	private String queryString = null;
	
	/**
	 * 自定义查询条件
	 */
	private QueryBuilder dslQuery = null;
	
	/**
	 * 过滤条件
	 */
	private QueryBuilder filter = null;
	
	/**
	 * 包含字段
	 */
	private List<String> includesFields = null;
	
	/**
	 * 排除字段
	 */
	private List<String> excludesFields = null;
	
	/**
	 * 字段规则 <field, rule>
	 */
	private Map<String, String> fieldRules = null;
	
	/**
	 * 排序字段 <field, sort> sort 1正序；0反序；
	 */
	private Map<String, Integer> sorts = null;
	
	/**
	 * 排序0，降序
	 */
	public static final int SORT_DESC = 0;
	
	/**
	 * 排序1，正序
	 */
	public static final int SORT_ASC = 1;
	
	/**
	 * From
	 */
	private int from = 0;
	
	/**
	 * size
	 */
	private int size = 10;
	
	/**
	 * 高亮设置 <前关键字，后关键字>
	 */
	private Map<String, String> highlighters = null;
	
	/**
	 * 聚合设置，属于顶级的aggregation，在下面没有父aggregation的aggregation，必须有aggs名称和aggregation对象
	 */
	private Map<String, AbstractAggregationBuilder> aggs = null;
	
	/**
	 * 聚合设置，所有聚合对象，包括聚合和子聚合，用name作为key
	 */
	private Map<String, AbstractAggregationBuilder> allAggs = new HashMap<String, AbstractAggregationBuilder>();
	
	/**
	 * 是否包含返回数据
	 */
	private boolean containsItems = true;
	
	/**
	 * Leaves every name array null; set them later with indexNames and typeNames.
	 */
	public DataSearchRequest() {}
	
	public DataSearchRequest(String indexName) {
		// Wraps the single name in a one-element array; a null name gives an array holding one
		// null, not a null array.
		this(new String[] { indexName });
	}
	
	public DataSearchRequest(String indexName, String typeName) {
		this(new String[] { indexName }, new String[] { typeName });
	}
	
	public DataSearchRequest(String[] indexNames) {
		// The caller's array is stored by reference, so changing it later changes this request.
		this.indexNames = indexNames;
	}
	
	public DataSearchRequest(String[] indexNames, String[] typeNames) {
		this.indexNames = indexNames;
		this.typeNames = typeNames;
	}

	/**
	 * @return the indexNames
	 */
	public String[] getIndexNames() {
		// Returns the stored array itself, so writing into it changes this request.
		return indexNames;
	}

	/**
	 * @param indexNames the indexNames to set
	 */
	public void setIndexNames(String[] indexNames) {
		this.indexNames = indexNames;
	}
	
	public DataSearchRequest indexNames(String indexName) {
		// Single-name form; the name is wrapped in a one-element array and replaces any names set
		// before.
		return indexNames(new String[] { indexName });
	}
	
	public DataSearchRequest indexNames(String[] indexNames) {
		setIndexNames(indexNames);
		return this;
	}

	/**
	 * @return the typeNames
	 */
	public String[] getTypeNames() {
		// Null until set, either by the two-argument constructors or by typeNames.
		return typeNames;
	}

	/**
	 * @param typeNames the typeNames to set
	 */
	public void setTypeNames(String[] typeNames) {
		this.typeNames = typeNames;
	}
	
	public DataSearchRequest typeNames(String typeName) {
		// Same wrapping as indexNames(String): one name becomes a one-element array and replaces
		// the earlier array.
		return typeNames(new String[] { typeName });
	}
	
	public DataSearchRequest typeNames(String[] typeNames) {
		setTypeNames(typeNames);
		return this;
	}

	/**
	 * @return the queryString
	 */
	public String getQueryString() {
		return queryString;
	}

	/**
	 * @param queryString the queryString to set
	 */
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	
	public DataSearchRequest queryString(String queryString) {
		// Replaces any earlier query string; setting dslQuery as well does not clear it.
		setQueryString(queryString);
		return this;
	}

	/**
	 * @return the dslQuery
	 */
	public QueryBuilder getDslQuery() {
		return dslQuery;
	}

	/**
	 * @param dslQuery the dslQuery to set
	 */
	public void setDslQuery(QueryBuilder dslQuery) {
		this.dslQuery = dslQuery;
	}

	public DataSearchRequest dslQuery(QueryBuilder dslQuery) {
		// Stored alongside queryString; both can be set at once.
		setDslQuery(dslQuery);
		return this;
	}
	
	/**
	 * @return the filter
	 */
	public QueryBuilder getFilter() {
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(QueryBuilder filter) {
		this.filter = filter;
	}
	
	public DataSearchRequest filter(QueryBuilder filter) {
		// A later call replaces the filter rather than combining with it.
		setFilter(filter);
		return this;
	}

	/**
	 * @return the includesFields
	 */
	public List<String> getIncludesFields() {
		return includesFields;
	}
	
	/**
	 * @return the includesFields
	 */
	public String[] getIncludesFieldArray() {
		// Returns null when no list was ever set or added, and a new array otherwise, so an empty
		// list gives an empty array rather than null.
		if(null == includesFields) {
			return null;
		}
		// A zero-length array argument makes toArray allocate an array of the list's exact size.
		return includesFields.toArray(new String[0]);
	}

	/**
	 * @param includesFields the includesFields to set
	 */
	public void setIncludesFields(List<String> includesFields) {
		this.includesFields = includesFields;
	}
	
	/**
	 * Keeps the order in which fields were first added and skips exact duplicates, for example
	 * adding "a", "b", "a" leaves [a, b].
	 */
	public void addIncludesField(String includesField) {
		if(null == includesFields) {
			includesFields = new ArrayList<String>();
		}
		// contains is a linear scan, so each add costs time in proportion to the fields already
		// held.
		if(!includesFields.contains(includesField)) {
			includesFields.add(includesField);
		}
	}
	
	public DataSearchRequest includesField(String includesField) {
		addIncludesField(includesField);
		return this;
	}
	
	public DataSearchRequest includesFields(List<String> includesFields) {
		// The list is kept by reference, so later includesField calls write into the caller's
		// list.
		setIncludesFields(includesFields);
		return this;
	}

	/**
	 * @return the excludesFields
	 */
	public List<String> getExcludesFields() {
		return excludesFields;
	}
	
	/**
	 * @return the excludesFields
	 */
	public String[] getExcludesFieldArray() {
		// Same rule as getIncludesFieldArray: null when nothing was set, an empty array for an
		// empty list.
		if(null == excludesFields) {
			return null;
		}
		return excludesFields.toArray(new String[0]);
	}

	/**
	 * @param excludesFields the excludesFields to set
	 */
	public void setExcludesFields(List<String> excludesFields) {
		this.excludesFields = excludesFields;
	}
	
	/**
	 * Works like addIncludesField: created on first use, duplicates skipped, insertion order kept.
	 */
	public void addExcludesField(String excludesField) {
		if(null == excludesFields) {
			excludesFields = new ArrayList<String>();
		}
		if(!excludesFields.contains(excludesField)) {
			excludesFields.add(excludesField);
		}
	}
	
	public DataSearchRequest excludesField(String excludesField) {
		addExcludesField(excludesField);
		return this;
	}
	
	public DataSearchRequest excludesFields(List<String> excludesFields) {
		// Stored by reference like includesFields, so later excludesField calls add to the
		// caller's list.
		setExcludesFields(excludesFields);
		return this;
	}

	/**
	 * @return the fieldRules
	 */
	public Map<String, String> getFieldRules() {
		return fieldRules;
	}

	/**
	 * @param fieldRules the fieldRules to set
	 */
	public void setFieldRules(Map<String, String> fieldRules) {
		this.fieldRules = fieldRules;
	}
	
	/**
	 * The first rule given for a field wins; a second call with the same field is ignored, for
	 * example rule "x" then "y" for field "a" keeps "x".
	 */
	public void addfieldRule(String field, String rule) {
		if(null == fieldRules) {
			fieldRules = new HashMap<String, String>();
		}
		// This keeps the earlier rule, unlike addSort and addHighlighter, which overwrite.
		if(!fieldRules.containsKey(field)) {
			fieldRules.put(field, rule);
		}
	}
	
	public DataSearchRequest fieldRule(String field, String rule) {
		addfieldRule(field, rule);
		return this;
	}
	
	public DataSearchRequest fieldRules(Map<String, String> fieldRules) {
		// Replaces the whole map by reference; later fieldRule calls add to the caller's map.
		setFieldRules(fieldRules);
		return this;
	}

	/**
	 * @return the sorts
	 */
	public Map<String, Integer> getSorts() {
		return sorts;
	}

	/**
	 * @param sorts the sorts to set
	 */
	public void setSorts(Map<String, Integer> sorts) {
		// Builds a new map rather than keeping the caller's, dropping null keys and mapping every
		// value other than SORT_ASC, null included, to SORT_DESC. For example {a:1, b:2, c:null}
		// becomes {a:1, b:0, c:0}. A null argument fails at keySet, and a HashMap keeps no field
		// order.
		this.sorts = new HashMap<String, Integer>();
		for(String field : sorts.keySet()) {
			if(null == field) {
				continue;
			}
			Integer sort = sorts.get(field);
			// The null check must come first, because comparing a null Integer with an int would
			// unbox it and throw.
			this.sorts.put(field, (null == sort || sort != SORT_ASC) ? SORT_DESC : SORT_ASC);
		}
	}
	
	/**
	 * A field added with no direction sorts descending and overwrites any direction it had before.
	 * The map is created even when the field is null.
	 */
	public void addSort(String field) {
		if(null == sorts) {
			sorts = new HashMap<String, Integer>();
		}
		if(null == field) {
			return;
		}
		sorts.put(field, SORT_DESC);
	}
	
	public void addSort(String field, int sort) {
		if(null == sorts) {
			sorts = new HashMap<String, Integer>();
		}
		if(null == field) {
			return;
		}
		// Only SORT_ASC keeps ascending order; any other number, for example -1 or 2, is stored as
		// SORT_DESC.
		sorts.put(field, sort == SORT_ASC ? SORT_ASC : SORT_DESC);
	}
	
	/**
	 * Merges into the existing sorts rather than replacing them as setSorts does, with the same
	 * normalising of values, and a null map is ignored.
	 */
	public void addSorts(Map<String, Integer> sorts) {
		if(null == this.sorts) {
			this.sorts = new HashMap<String, Integer>();
		}
		if(null == sorts) {
			return;
		}
		for(String field : sorts.keySet()) {
			if(null == field) {
				continue;
			}
			Integer sort = sorts.get(field);
			this.sorts.put(field, (null == sort || sort != SORT_ASC) ? SORT_DESC : SORT_ASC);
		}
	}
	
	public DataSearchRequest sort(String field) {
		addSort(field);
		return this;
	}
	
	public DataSearchRequest sort(String field, int sort) {
		addSort(field, sort);
		return this;
	}
	
	public DataSearchRequest sorts(Map<String, Integer> sorts) {
		// Goes through setSorts, so the earlier sorts are discarded and a null map throws.
		setSorts(sorts);
		return this;
	}

	/**
	 * @return the from
	 */
	public int getFrom() {
		return from;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(int from) {
		// No range check; a negative offset is stored as given.
		this.from = from;
	}
	
	public DataSearchRequest from(int from) {
		setFrom(from);
		return this;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		// No range check; zero or negative values are stored as given.
		this.size = size;
	}
	
	public DataSearchRequest size(int size) {
		setSize(size);
		return this;
	}

	/**
	 * @return the highlighters
	 */
	public Map<String, String> getHighlighters() {
		return highlighters;
	}
	
	/**
	 * @return the highlighters
	 */
	public String[][] getPrePosts() {
		// Returns null both when no highlighter was added and when the map is empty.
		if(null == highlighters || highlighters.isEmpty()) {
			return null;
		}
		
		// Row 0 holds the pre tags and row 1 the matching post tags at the same column, for
		// example {"<em>":"</em>", "<b>":"</b>"} gives two columns pairing each tag. Column order
		// follows the map's iteration order.
		String[][] prePosts = new String[2][highlighters.size()];
		int i = 0;
		for(String pre : highlighters.keySet()) {
			prePosts[0][i] = pre;
			prePosts[1][i] = highlighters.get(pre);
			i ++;
		}
		
		return prePosts;
	}

	/**
	 * @param highlighters the highlighters to set
	 */
	public void setHighlighters(Map<String, String> highlighters) {
		this.highlighters = highlighters;
	}
	
	/**
	 * Keyed by pre tag, so adding the same pre tag twice keeps only the last post tag.
	 */
	public void addHighlighter(String pre, String post) {
		if(null == highlighters) {
			highlighters = new HashMap<String, String>();
		}
		highlighters.put(pre, post);
	}
	
	public DataSearchRequest highlighters(Map<String, String> highlighters) {
		setHighlighters(highlighters);
		return this;
	}
	
	public DataSearchRequest highlighter(String pre, String post) {
		addHighlighter(pre, post);
		return this;
	}

	/**
	 * @return the aggs
	 */
	public Map<String, AbstractAggregationBuilder> getAggs() {
		// Holds only top-level aggregations in the order they were added; children are reachable
		// only through their parent builders. Null until the first top-level one is added.
		return aggs;
	}
	
	/**
	 * 
	 * @param interval 时间间隔 "1s" "1h"
	 * @param min 最小时间，时间戳单位毫秒
	 * @param max 最大时间，时间戳单位毫秒
	 * @param format yyyyMMddHH , yyyy-MM-dd HH, MM-dd HH:mm:ss, yyyyMMdd HHmmss 
	 */
	public DataSearchRequest aggDateHistogram(String name, String field, String interval, long min, long max, String format) {
		// Passing null as the parent makes addAggs register the histogram as a top-level
		// aggregation.
		aggDateHistogram(null, name, field, interval, min, max, format);
		return this;
	}
	
	public DataSearchRequest aggSubDateHistogram(String parentName, String name, String field, String interval, long min, long max, String format) {
		// The lookup searches every aggregation added so far at any depth, so an unknown name, or
		// a null one, throws before anything is built.
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggDateHistogram(parentAggs, name, field, interval, min, max, format);
		return this;
	}
	
	/**
	 * name, field and interval are required; min and max are epoch milliseconds and are always
	 * applied as bounds.
	 */
	private void aggDateHistogram(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field, String interval, long min, long max, String format) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		if(null == interval) {
			throw new RuntimeException("aggregation interval is not found...");
		}
		// minDocCount 0 with the extended bounds makes empty buckets appear for the whole min to
		// max span, for example a one-hour interval over a six-hour span gives six buckets even
		// with no hits, all bucketed in the fixed Asia/Shanghai zone.
		DateHistogramBuilder builder = AggregationBuilders.dateHistogram(name)
				.field(field)
				.interval(new DateHistogramInterval(interval))
				.timeZone("Asia/Shanghai")
				.minDocCount(0)
				.extendedBounds(min, max);
		
		// Without a format the bucket keys keep the library's default format.
		if(null != format) {
			builder.format(format);
		}
		
		// Registered under name, so it can then be used as a parent by the sub methods.
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggTerms(String name, String field) {
		aggTerms(null, name, field);
		return this;
	}
	
	public DataSearchRequest aggSubTerms(String parentName, String name, String field) {
		// The parent must already be registered, so a parent and child added in the wrong order
		// throw here.
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggTerms(parentAggs, name, field);
		return this;
	}
	
	private void aggTerms(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		// Buckets by distinct values of field with the library's default bucket count and order.
		TermsBuilder builder = AggregationBuilders.terms(name).field(field);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggSum(String name, String field) {
		aggSum(null, name, field);
		return this;
	}
	
	public DataSearchRequest aggSubSum(String parentName, String name, String field) {
		// The parent is found by name among all aggregations, as in the other sub methods.
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggSum(parentAggs, name, field);
		return this;
	}
	
	private void aggSum(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		// The min, max and avg methods below follow the same pattern: check name and field, build
		// one metric over field, register it.
		SumBuilder builder = AggregationBuilders.sum(name).field(field);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggAvg(String name, String field) {
		aggAvg(null, name, field);
		return this;
	}
	
	public DataSearchRequest aggSubAvg(String parentName, String name, String field) {
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggAvg(parentAggs, name, field);
		return this;
	}
	
	private void aggAvg(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		AvgBuilder builder = AggregationBuilders.avg(name).field(field);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggMin(String name, String field) {
		aggMin(null, name, field);
		return this;
	}
	
	public DataSearchRequest aggSubMin(String parentName, String name, String field) {
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggMin(parentAggs, name, field);
		return this;
	}
	
	private void aggMin(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		MinBuilder builder = AggregationBuilders.min(name).field(field);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggMax(String name, String field) {
		aggMax(null, name, field);
		return this;
	}
	
	public DataSearchRequest aggSubMax(String parentName, String name, String field) {
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggMax(parentAggs, name, field);
		return this;
	}
	
	private void aggMax(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		MaxBuilder builder = AggregationBuilders.max(name).field(field);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	public DataSearchRequest aggRanges(String name, String field, double[] ranges) {
		aggRanges(null, name, field, ranges);
		return this;
	}
	
	public DataSearchRequest aggSubRanges(String parentName, String name, String field, double[] ranges) {
		AbstractAggregationBuilder parentAggs = getAggs(parentName);
		if(null == parentAggs) {
			throw new RuntimeException("aggregation parentName[" + parentName + "] is not found...");
		}
		aggRanges(parentAggs, name, field, ranges);
		return this;
	}
	
	private void aggRanges(AbstractAggregationBuilder abstractAggregationBuilder, String name, String field, double[] ranges) {
		if(null == name) {
			throw new RuntimeException("aggregation name is not found...");
		}
		if(null == field) {
			throw new RuntimeException("aggregation field is not found...");
		}
		// An empty or null array throws before the sort, so the caller's array is left untouched
		// in that case.
		if(null == ranges || ranges.length < 1) {
			throw new RuntimeException("aggregation ranges is not found...");
		}
		// Sorts the caller's array in place. Each adjacent pair of sorted values becomes one
		// range. For example {10, 0, 5} becomes {0, 5, 10} and gives [0, 5) and [5, 10). Two
		// unbounded ranges are also added: the one below the smallest value first, and the one
		// from the largest value up last. A single value gives only those two.
		Arrays.sort(ranges);
		RangeBuilder builder = AggregationBuilders.range(name).field(field).addUnboundedTo(ranges[0]);
		for(int i = 1; i < ranges.length; i ++) {
			builder.addRange(ranges[i - 1], ranges[i]);
		}
		builder.addUnboundedFrom(ranges[ranges.length - 1]);
		addAggs(abstractAggregationBuilder, name, builder);
	}
	
	/**
	 * 登记聚合对象；有父聚合时作为其子聚合，否则作为顶级聚合
	 */
	@SuppressWarnings("unchecked")
	private void addAggs(AbstractAggregationBuilder abstractAggregationBuilder, String name, AbstractAggregationBuilder builder) {
		// Registering the name first lets a later sub call find this builder; reusing a name makes
		// lookups return the newest builder.
		allAggs.put(name, builder);
		// The parent is cast to AggregationBuilder, the type that accepts sub-aggregations; a
		// parent of any other builder type fails with ClassCastException.
		if(null != abstractAggregationBuilder) {
			((AggregationBuilder) abstractAggregationBuilder).subAggregation(builder);
		} else {
			if(null == aggs) {
				// A LinkedHashMap keeps top-level aggregations in the order they were added.
				aggs = new LinkedHashMap<String, AbstractAggregationBuilder>();
			}
			aggs.put(name, builder);
		}
	}
	
	private AbstractAggregationBuilder getAggs(String name) {
		// Returns null for an unknown name, which the sub methods turn into an exception.
		return allAggs.get(name);
	}

	/**
	 * @return the containsItems
	 */
	public boolean isContainsItems() {
		// True by default; false tells the caller that only aggregations or counts are wanted.
		return containsItems;
	}

	/**
	 * @param containsItems the containsItems to set
	 */
	public void setContainsItems(boolean containsItems) {
		this.containsItems = containsItems;
	}
	
	public DataSearchRequest containsItems(boolean containsItems) {
		// Only this flag changes; paging settings such as from and size are kept as they are.
		setContainsItems(containsItems);
		return this;
	}

}
