/*
 * Maps symbolic names to relative paths of icon files, one String constant per icon, with no
 * methods and no state beyond these values. Every field of an interface is implicitly public,
 * static and final, and each value here is a compile-time constant, so Java copies the literal
 * into every class that reads it; after a path changes, those classes must be recompiled to see
 * the new value. Constants are grouped by the folder their file sits in, and several names resolve
 * to the same file. A caller hands one of these strings to whatever loader resolves the path
 * against its own base.
 */
package org.zendarex.develop.plugin.factory.image;

/**
 * 이미지 관리 모듈
 * - 이미지 추가시 Key는 최대한 group-sub-property 형식으로 작성 (sub에 property가 포함되는 경우 생략 가능)  
 */
@SuppressWarnings("all")
public interface ImageConstants {

	/**
	 * This file sits directly in the angelus folder and gives its size as 16x16 in the file name,
	 * unlike the major folder below, which uses a trailing _16 or _24.
	 */
	public static final String IMAGE_DEFAULT 						= "icons/angelus/angelus_16x16.png";

	/**
	 * Each feature in the major folder comes as a pair: the name without a suffix points to the
	 * 16-pixel file and the name ending in _24 points to the 24-pixel file. For example,
	 * IMAGE_SQLEDITOR gives SQLEditor_16.png and IMAGE_SQLEDITOR_24 gives SQLEditor_24.png. A new
	 * feature icon should keep both halves of the pair so that both sizes can be requested.
	 */
	public static final String IMAGE_PROPERTIES 					= "icons/angelus/major/DB_Properties_16.png";
	public static final String IMAGE_PROPERTIES_24 					= "icons/angelus/major/DB_Properties_24.png";
	public static final String IMAGE_SQLBROWSER 					= "icons/angelus/major/SQLBrowser_16.png";
	public static final String IMAGE_SQLBROWSER_24 					= "icons/angelus/major/SQLBrowser_24.png";
	public static final String IMAGE_OBJECTBROWSER 					= "icons/angelus/major/ObjectBrowser_16.png";
	public static final String IMAGE_OBJECTBROWSER_24 				= "icons/angelus/major/ObjectBrowser_24.png";
	public static final String IMAGE_SQLWORKSPACE 					= "icons/angelus/major/SQLWorkspace_16.png";
	public static final String IMAGE_SQLWORKSPACE_24 				= "icons/angelus/major/SQLWorkspace_24.png";
	public static final String IMAGE_SQLEDITOR 						= "icons/angelus/major/SQLEditor_16.png";
	public static final String IMAGE_SQLEDITOR_24 					= "icons/angelus/major/SQLEditor_24.png";
	public static final String IMAGE_SQLITERATOR 					= "icons/angelus/major/SQLIterator_16.png";
	public static final String IMAGE_SQLITERATOR_24 				= "icons/angelus/major/SQLIterator_24.png";
	/**
	 * The constant name says TABLESPACEMANAGER but the file is Tablespace_16.png; names and file
	 * names need not match, so only the literal decides which file loads.
	 */
	public static final String IMAGE_TABLESPACEMANAGER				= "icons/angelus/major/Tablespace_16.png";
	public static final String IMAGE_TABLESPACEMANAGER_24 			= "icons/angelus/major/Tablespace_24.png";
	public static final String IMAGE_TRACEANALYZER 					= "icons/angelus/major/TraceAnalyzer_16.png";
	public static final String IMAGE_TRACEANALYZER_24 				= "icons/angelus/major/TraceAnalyzer_24.png";
	public static final String IMAGE_SEARCHSQLID 					= "icons/angelus/major/SearchSqlID_16.png";
	public static final String IMAGE_SEARCHSQLID_24 				= "icons/angelus/major/SearchSqlID_24.png";
	public static final String IMAGE_REFRESH 						= "icons/angelus/major/Refresh_16.png";
	public static final String IMAGE_REFRESH_24 					= "icons/angelus/major/Refresh_24.png";
	public static final String IMAGE_INTRO 							= "icons/angelus/major/Intro_16.png";
	public static final String IMAGE_INTRO_24 						= "icons/angelus/major/Intro_24.png";
	/**
	 * These two use a separate angelus6 folder and spell their sizes as 16x16 and 24x24, so the
	 * _16/_24 pattern of the lines above does not apply to them.
	 */
	public static final String IMAGE_ANGELUS6						= "icons/angelus6/angelus6_16x16.png";
	public static final String IMAGE_ANGELUS6_24 					= "icons/angelus6/angelus6_24x24.png";

	/**
	 * The value is the same string as IMAGE_SQLEDITOR, so both names show the SQL editor icon.
	 * They are separate literals, though, so editing one of them does not change the other.
	 */
	public static final String IMAGE_DB_NONE 						= "icons/angelus/major/SQLEditor_16.png";
	/**
	 * Database icons follow the pattern NAME_16_16.png in the db folder. The constant suffix does
	 * not always equal the file name: IMAGE_DB_POSTGRES points to POSTGRESQL_16_16.png.
	 */
	public static final String IMAGE_DB_ORACLE 						= "icons/angelus/db/ORACLE_16_16.png";
	public static final String IMAGE_DB_DB2 						= "icons/angelus/db/DB2_16_16.png";
	public static final String IMAGE_DB_MARIADB	 					= "icons/angelus/db/MARIADB_16_16.png";
	public static final String IMAGE_DB_MYSQL 						= "icons/angelus/db/MYSQL_16_16.png";
	public static final String IMAGE_DB_POSTGRES 					= "icons/angelus/db/POSTGRESQL_16_16.png";
	public static final String IMAGE_DB_MSSQL 						= "icons/angelus/db/MSSQL_16_16.png";
	public static final String IMAGE_DB_TIBERO 						= "icons/angelus/db/TIBERO_16_16.png";

	/**
	 * Files in the common folder carry no size in their names. Case matters, as in
	 * DisConnection.png, because jar entries and many file systems are case-sensitive, so the
	 * literal must match the file character for character.
	 */
	public static final String IMAGE_CONNECTION 					= "icons/angelus/common/Connection.png";
	public static final String IMAGE_DISCONNECTION 					= "icons/angelus/common/DisConnection.png";
	public static final String IMAGE_ARROW_UP 						= "icons/angelus/common/arrow_up.png";
	public static final String IMAGE_ARROW_DOWN 					= "icons/angelus/common/arrow_down.png";
	/**
	 * This is a gif among png files. The extension is part of each path, so it must name the
	 * format actually stored on disk.
	 */
	public static final String IMAGE_PINTABITEM						= "icons/angelus/common/pinTabItem.gif";
	public static final String IMAGE_ARROW_LEFT 					= "icons/angelus/common/arrow_left.png";
	public static final String IMAGE_ARROW_RIGHT 					= "icons/angelus/common/arrow_right.png";

	public static final String IMAGE_SQUARE 						= "icons/angelus/common/Square.png";
	
	public static final String IMAGE_ANNOTATION 					= "icons/angelus/common/annotation.png";

	public static final String IMAGE_LINK 							= "icons/angelus/common/link.png";

	/**
	 * Both collapse and expand icons are gif files from the common folder, even though their
	 * constant names carry the CATALOG group.
	 */
	public static final String IMAGE_CATALOG_COLLAPSEALL 			= "icons/angelus/common/collapse_all.gif";
	public static final String IMAGE_CATALOG_EXPANDALL 				= "icons/angelus/common/expand_all.gif";

	/**
	 * FTP and Help keep an upper-case start in their file names while close.png is lower case;
	 * each literal follows its own file.
	 */
	public static final String IMAGE_INIT 							= "icons/angelus/common/Init.png";
	public static final String IMAGE_FTP 							= "icons/angelus/common/FTP.png";
	public static final String IMAGE_CLOSE 							= "icons/angelus/common/close.png";
	public static final String IMAGE_HELP 							= "icons/angelus/common/Help.png";

	/**
	 * The runstats group reuses object icons. IMAGE_RUNSTATS_COLUMN and IMAGE_COLUMN are the same
	 * Columns.png, and IMAGE_RUNSTATS_INDEX, IMAGE_REORG_INDEX and IMAGE_INDEX are all Index.png.
	 * Any lookup keyed on the path string treats these names as one image.
	 */
	public static final String IMAGE_RUNSTATS						= "icons/angelus/ObjectBrowser/Runstats.png";
	public static final String IMAGE_RUNSTATS_COLUMN				= "icons/angelus/ObjectBrowser/Columns.png";
	public static final String IMAGE_RUNSTATS_INDEX					= "icons/angelus/ObjectBrowser/Index.png";
	public static final String IMAGE_RUNSTATS_OPTION				= "icons/angelus/ObjectBrowser/Option.png";
	public static final String IMAGE_SCHEMA							= "icons/angelus/ObjectBrowser/Schema.png";
	public static final String IMAGE_TABLE							= "icons/angelus/ObjectBrowser/Table.png";
	public static final String IMAGE_TABLESPACE						= "icons/angelus/ObjectBrowser/Tablespace.png";
	public static final String IMAGE_VIEW							= "icons/angelus/ObjectBrowser/View.png";
	public static final String IMAGE_FUNCTION						= "icons/angelus/ObjectBrowser/Function.png";
	public static final String IMAGE_PROCEDURE						= "icons/angelus/ObjectBrowser/Procedure.png";
	/**
	 * Same path as IMAGE_RUNSTATS_COLUMN above.
	 */
	public static final String IMAGE_COLUMN							= "icons/angelus/ObjectBrowser/Columns.png";
	public static final String IMAGE_ALIAS							= "icons/angelus/ObjectBrowser/Alias.png";
	public static final String IMAGE_SYNONYM						= "icons/angelus/ObjectBrowser/Synonym.png";
	public static final String IMAGE_REORG							= "icons/angelus/ObjectBrowser/Reorg.png";
	/**
	 * Same path as IMAGE_TABLE, so the reorg table action and the table node show one icon. To
	 * make them differ, point this literal at a new file rather than changing Table.png.
	 */
	public static final String IMAGE_REORG_TABLE					= "icons/angelus/ObjectBrowser/Table.png";
	/**
	 * Same path as IMAGE_RUNSTATS_INDEX and IMAGE_INDEX.
	 */
	public static final String IMAGE_REORG_INDEX					= "icons/angelus/ObjectBrowser/Index.png";
	public static final String IMAGE_SEQUENCE						= "icons/angelus/ObjectBrowser/Sequence.png";
	public static final String IMAGE_IMPORT							= "icons/angelus/ObjectBrowser/Import.png";
	public static final String IMAGE_INDEX							= "icons/angelus/ObjectBrowser/Index.png";
	public static final String IMAGE_PACKAGE						= "icons/angelus/ObjectBrowser/Package.png";
	public static final String IMAGE_DATABASEAUTH					= "icons/angelus/ObjectBrowser/DatabaseAuth.png";
	public static final String IMAGE_TABLEAUTH						= "icons/angelus/ObjectBrowser/TableAuth.png";
	public static final String IMAGE_PACKAGEAUTH					= "icons/angelus/ObjectBrowser/PackageAuth.png";
	public static final String IMAGE_PLANAUTH						= "icons/angelus/ObjectBrowser/PlanAuth.png";
	public static final String IMAGE_TRIGGER						= "icons/angelus/ObjectBrowser/Trigger.png";
	public static final String IMAGE_CHECKS							= "icons/angelus/ObjectBrowser/Checks.png";
	public static final String IMAGE_SERVER							= "icons/angelus/ObjectBrowser/Server.png";
	public static final String IMAGE_NICKNAME						= "icons/angelus/ObjectBrowser/Nickname.png";
	/**
	 * The file name joins Table and MQT with an underscore, unlike the rest of this folder.
	 */
	public static final String IMAGE_TABLE_MQT						= "icons/angelus/ObjectBrowser/Table_MQT.png";
	public static final String IMAGE_PARTITIONGROUP					= "icons/angelus/ObjectBrowser/PartitionGroup.png";
	public static final String IMAGE_REFERENCE						= "icons/angelus/ObjectBrowser/Reference.png";
	public static final String IMAGE_NEXTFETCH						= "icons/angelus/ObjectBrowser/NextFetch.png";
	/**
	 * The name says DDLGENERATE while the file is simply DDL.png.
	 */
	public static final String IMAGE_DDLGENERATE					= "icons/angelus/ObjectBrowser/DDL.png";
	public static final String IMAGE_CLUSTER						= "icons/angelus/ObjectBrowser/Cluster.png";
	public static final String IMAGE_FEDERATION						= "icons/angelus/ObjectBrowser/Federation.png";
	public static final String IMAGE_DIRECTORY						= "icons/angelus/ObjectBrowser/Directory.png";
	public static final String IMAGE_MVIEW							= "icons/angelus/ObjectBrowser/MView.png";
	public static final String IMAGE_SCHEDULERPROGRAM				= "icons/angelus/ObjectBrowser/SchedulerProgram.png";
	public static final String IMAGE_SCHEDULER						= "icons/angelus/ObjectBrowser/Scheduler.png";
	public static final String IMAGE_TYPE							= "icons/angelus/ObjectBrowser/Type.png";
	public static final String IMAGE_DATABASE						= "icons/angelus/ObjectBrowser/Database.png";
	/**
	 * These three sit in the ObjectBrowser folder although their names describe grid actions; the
	 * folder, not the name, sets the path.
	 */
	public static final String IMAGE_FREEZEPANE						= "icons/angelus/ObjectBrowser/FreezePane.png";
	public static final String IMAGE_SELECTALL						= "icons/angelus/ObjectBrowser/SelectAll.png";
	public static final String IMAGE_SELECTCOLUMNS					= "icons/angelus/ObjectBrowser/SelectColumns.png";

	/**
	 * Files in SQLWorkspace mostly begin with a lower-case letter (noneWorkspace, newWorkspace),
	 * but some do not (ConnectionAppend), so copy the exact case when adding one.
	 */
	public static final String IMAGE_NONE_WORKSPACE 				= "icons/angelus/SQLWorkspace/noneWorkspace.png";
	public static final String IMAGE_WORKSPACE 						= "icons/angelus/SQLWorkspace/Workspace.png";
	public static final String IMAGE_NEW_WORKSPACE 					= "icons/angelus/SQLWorkspace/newWorkspace.png";
	public static final String IMAGE_OPEN_WORKSPACE 				= "icons/angelus/SQLWorkspace/openWorkspace.png";
	public static final String IMAGE_SAVE_WORKSPACE 				= "icons/angelus/SQLWorkspace/saveWorkspace.png";
	public static final String IMAGE_SHOW_WORK_REPORT				= "icons/angelus/SQLWorkspace/workReport.png";
	/**
	 * WKSP in the constant name stands for the Workspace word spelled out in the file names
	 * importToWorkspace and exportFromWorkspace.
	 */
	public static final String IMAGE_IMPORT_TO_WKSP 				= "icons/angelus/SQLWorkspace/importToWorkspace.png";
	public static final String IMAGE_EXPORT_FROM_WKSP 				= "icons/angelus/SQLWorkspace/exportFromWorkspace.png";
	public static final String IMAGE_CONNECT_APPEND 				= "icons/angelus/SQLWorkspace/ConnectionAppend.png";
	public static final String IMAGE_CONNECT_REMOVE 				= "icons/angelus/SQLWorkspace/ConnectionRemove.png";
	public static final String IMAGE_COMMIT 						= "icons/angelus/SQLWorkspace/commit.png";
	public static final String IMAGE_ROLLBACK 						= "icons/angelus/SQLWorkspace/rollback.png";
	/**
	 * Seven numbered connection icons, from 1 to 7, each a separate constant. No constant exists
	 * for a number outside 1 to 7, so a caller picking one by number has nothing here beyond
	 * seven.
	 */
	public static final String IMAGE_CONNECTION_1 					= "icons/angelus/SQLWorkspace/connection_1.png";
	public static final String IMAGE_CONNECTION_2 					= "icons/angelus/SQLWorkspace/connection_2.png";
	public static final String IMAGE_CONNECTION_3 					= "icons/angelus/SQLWorkspace/connection_3.png";
	public static final String IMAGE_CONNECTION_4 					= "icons/angelus/SQLWorkspace/connection_4.png";
	public static final String IMAGE_CONNECTION_5 					= "icons/angelus/SQLWorkspace/connection_5.png";
	public static final String IMAGE_CONNECTION_6 					= "icons/angelus/SQLWorkspace/connection_6.png";
	public static final String IMAGE_CONNECTION_7 					= "icons/angelus/SQLWorkspace/connection_7.png";
	/**
	 * Three unit-of-work scope icons: ALL, SQL and NONE, each mapped to a file whose name keeps
	 * the suffix in capitals.
	 */
	public static final String IMAGE_UOWSCOPE_ALL 					= "icons/angelus/SQLWorkspace/uowALL.png";
	public static final String IMAGE_UOWSCOPE_SQL 					= "icons/angelus/SQLWorkspace/uowSQL.png";
	public static final String IMAGE_UOWSCOPE_NONE 					= "icons/angelus/SQLWorkspace/uowNONE.png";

	/**
	 * The Workspace folder is distinct from the SQLWorkspace folder above and holds the editor
	 * toolbar icons. Not every constant here has the TOOLBAR_ prefix: IMAGE_RUN_CURSOR_APPEND and
	 * IMAGE_EXPLAIN share the folder.
	 */
	public static final String IMAGE_TOOLBAR_NEW 					= "icons/angelus/Workspace/New.png";
	public static final String IMAGE_TOOLBAR_OPEN 					= "icons/angelus/Workspace/Open.png";
	public static final String IMAGE_TOOLBAR_SAVE 					= "icons/angelus/Workspace/Save.png";
	public static final String IMAGE_TOOLBAR_SAVE_ALL 				= "icons/angelus/Workspace/SaveAll.png";
	/**
	 * The RESULT names point to ExplainOpen.png and ExplainSave.png; the file names, not the
	 * constant names, are what the loader sees.
	 */
	public static final String IMAGE_TOOLBAR_OPEN_RESULT			= "icons/angelus/Workspace/ExplainOpen.png";
	public static final String IMAGE_TOOLBAR_SAVE_RESULT			= "icons/angelus/Workspace/ExplainSave.png";
	public static final String IMAGE_TOOLBAR_EXCELSAVE 				= "icons/angelus/Workspace/ExcelSave.png";
	/**
	 * CVSSAVE maps to CvsSave.png; the name and file differ in case, and only the literal counts.
	 */
	public static final String IMAGE_TOOLBAR_CVSSAVE 				= "icons/angelus/Workspace/CvsSave.png";
	public static final String IMAGE_TOOLBAR_RUN_SAVE_TO_CSV		= "icons/angelus/Workspace/RunSaveToCSV.png";
	public static final String IMAGE_TOOLBAR_RUN 					= "icons/angelus/Workspace/Run.png";
	public static final String IMAGE_TOOLBAR_RUN_FROM_CURSOR 		= "icons/angelus/Workspace/RunFromCursor.png";
	/**
	 * Append variants pair with a base action, as RunFromCursor.png with RunFromCursorAppend.png
	 * and runTraceOn.png with runTraceOnAppend.png, each a separate file.
	 */
	public static final String IMAGE_RUN_CURSOR_APPEND 				= "icons/angelus/Workspace/RunFromCursorAppend.png";
	public static final String IMAGE_TOOLBAR_RUN_WITH_TRACE_ON 		= "icons/angelus/Workspace/runTraceOn.png";
	public static final String IMAGE_TOOLBAR_RUN_WITH_TRACE_OFF 	= "icons/angelus/Workspace/runTraceOff.png";
	public static final String IMAGE_RUN_WITH_TRACE_APPEND 			= "icons/angelus/Workspace/runTraceOnAppend.png";
	public static final String IMAGE_TOOLBAR_RUN_EXPLAIN 			= "icons/angelus/Workspace/RunExplain.png";
	public static final String IMAGE_TOOLBAR_RUN_EXPLAIN_APPEND 	= "icons/angelus/Workspace/RunExplainAppend.png";
	public static final String IMAGE_TOOLBAR_RUN_XPLAN 				= "icons/angelus/Workspace/RunXPlan.png";
	public static final String IMAGE_TOOLBAR_RUN_XPLAN_APPEND		= "icons/angelus/Workspace/RunXPlanAppend.png";
	public static final String IMAGE_EXPLAIN 						= "icons/angelus/Workspace/Explain.png";
	
	/**
	 * SimpleExplain and its Append partner follow the same base-plus-Append pairing as the run
	 * actions above.
	 */
	public static final String IMAGE_SIMPLEEXPLAIN					= "icons/angelus/Workspace/SimpleExplain.png";
	public static final String IMAGE_SIMPLEEXPLAIN_APPEND 			= "icons/angelus/Workspace/SimpleExplainAppend.png";
	
	public static final String IMAGE_TOOLBAR_CANCEL					= "icons/angelus/Workspace/Cancel.png";
	/**
	 * The only PARAM constant; its file ParamSetting.png sits among toolbar icons in the Workspace
	 * folder.
	 */
	public static final String IMAGE_PARAM_SETTING_WINDOW 			= "icons/angelus/Workspace/ParamSetting.png";
	public static final String IMAGE_TOOLBAR_ADD_COMMENT 			= "icons/angelus/Workspace/showComment.png";
	public static final String IMAGE_TOOLBAR_REALIGN 				= "icons/angelus/Workspace/Realign.png";
	public static final String IMAGE_TOOLBAR_TO_UPPER_CASE			= "icons/angelus/Workspace/ToUpperCase.png";
	public static final String IMAGE_TOOLBAR_TO_LOWER_CASE			= "icons/angelus/Workspace/ToLowerCase.png";
	public static final String IMAGE_TOOLBAR_RTRIM 					= "icons/angelus/Workspace/Rtrim.png";
	public static final String IMAGE_TOOLBAR_BLOCK_SELECTION		= "icons/angelus/Workspace/BlockSelection.png";
	public static final String IMAGE_TOOLBAR_HIGHLIGHT_MARKER		= "icons/angelus/Workspace/HighlightMarker.png";
	public static final String IMAGE_SQL_OUTLINE					= "icons/angelus/Workspace/SqlOutline.png";
	/**
	 * Split icons for the editor carry EDITOR in the name but live in the Workspace folder with
	 * the toolbar files.
	 */
	public static final String IMAGE_EDITOR_SPLIT_VERTICAL			= "icons/angelus/Workspace/SplitVertical.png";
	public static final String IMAGE_EDITOR_SPLIT_HORIZONTAL		= "icons/angelus/Workspace/SplitHorizontal.png";
	/**
	 * The horizontal sash constant points to the file HorozontalSash.png exactly as spelled;
	 * renaming the file without updating this literal would leave the path pointing at nothing.
	 */
	public static final String IMAGE_TOOLBAR_SASH_HORIZONTAL		= "icons/angelus/Workspace/HorozontalSash.png";
	public static final String IMAGE_TOOLBAR_SASH_VERTICAL			= "icons/angelus/Workspace/VerticalSash.png";
	
	public static final String IMAGE_TOOLBAR_HINT_FORMAT 			= "icons/angelus/Workspace/HintFormat.png";
	public static final String IMAGE_TOOLBAR_REFERENCE 				= "icons/angelus/Workspace/ReferenceOfTable.png";
	public static final String IMAGE_TOOLBAR_SQL_HISTORY			= "icons/angelus/Workspace/SQLHistory.png";
	/**
	 * PLANTABLE maps to ExplainTable.png and XPLAN to Xplain.png, so the file names differ from
	 * the constant suffixes.
	 */
	public static final String IMAGE_TOOLBAR_PLANTABLE 				= "icons/angelus/Workspace/ExplainTable.png";
	public static final String IMAGE_TOOLBAR_XPLAN 					= "icons/angelus/Workspace/Xplain.png";
	
	/**
	 * IMAGE_SQLBROWSER_SQLNOTE further down is defined as this constant, so changing this path
	 * also changes that one.
	 */
	public static final String IMAGE_SQL_INPUT 						= "icons/angelus/Workspace/SQLInput.png";
	public static final String IMAGE_RUNNER 						= "icons/angelus/Workspace/Runner.png";
	public static final String IMAGE_TOOLBAR_LINK_WITH_SQL 			= "icons/angelus/Workspace/SyncSQL.png";
	public static final String IMAGE_TOOLBAR_REMOVE_NEWLINE			= "icons/angelus/Workspace/RemoveNewLine.png";
	public static final String IMAGE_TOOLBAR_ADD_RESULT				= "icons/angelus/Workspace/AppendResult.png";
	
	/**
	 * These four are common-folder files even though they sit among workspace constants; the
	 * folder is fixed by each literal, not by where the line appears.
	 */
	public static final String IMAGE_NORMAL_DATA 					= "icons/angelus/common/Information.png";
	public static final String IMAGE_ERROR_DATA 					= "icons/angelus/common/Error.png";
	public static final String IMAGE_NO_DATA 						= "icons/angelus/common/NoData.png";
	public static final String IMAGE_ROW_DETAIL 					= "icons/angelus/common/RowDetail.png";

	/**
	 * The fourth arrow, IMAGE_ARROW_LAST, maps to arrow_end.png, not arrow_last.png.
	 */
	public static final String IMAGE_ARROW_FIRST 					= "icons/angelus/Workspace/arrow_first.png";
	public static final String IMAGE_ARROW_BACK 					= "icons/angelus/Workspace/arrow_back.png";
	public static final String IMAGE_ARROW_NEXT 					= "icons/angelus/Workspace/arrow_next.png";
	public static final String IMAGE_ARROW_LAST 					= "icons/angelus/Workspace/arrow_end.png";

	/**
	 * Explain operator icons: each constant suffix is a short code paired with a descriptively
	 * named file, as IXAND with DynamicBitmapIndexANDing.png and TQ with TableQueue.png.
	 */
	public static final String IMAGE_EXPLAIN_ACCESSPLAN 			= "icons/angelus/Explain/AccessPlan.png";
	public static final String IMAGE_EXPLAIN_RETURN 				= "icons/angelus/Explain/DataOperationComplete.png";
	public static final String IMAGE_EXPLAIN_TBSCAN 				= "icons/angelus/Explain/TableScan.png";
	public static final String IMAGE_EXPLAIN_IXSCAN 				= "icons/angelus/Explain/IndexScan.png";
	public static final String IMAGE_EXPLAIN_RIDSCN 				= "icons/angelus/Explain/RIDScan.png";
	public static final String IMAGE_EXPLAIN_MSJOIN 				= "icons/angelus/Explain/MergeScanJoin.png";
	public static final String IMAGE_EXPLAIN_NLJOIN 				= "icons/angelus/Explain/NestedLoopJoin.png";
	public static final String IMAGE_EXPLAIN_HSJOIN 				= "icons/angelus/Explain/HashJoin.png";
	public static final String IMAGE_EXPLAIN_DELETE 				= "icons/angelus/Explain/DeleteData.png";
	public static final String IMAGE_EXPLAIN_INSERT 				= "icons/angelus/Explain/InsertData.png";
	public static final String IMAGE_EXPLAIN_UPDATE 				= "icons/angelus/Explain/UpdateData.png";
	public static final String IMAGE_EXPLAIN_FETCH 					= "icons/angelus/Explain/FetchTableData.png";
	public static final String IMAGE_EXPLAIN_SORT 					= "icons/angelus/Explain/Sort.png";
	public static final String IMAGE_EXPLAIN_FILTER 				= "icons/angelus/Explain/FilterRows.png";
	public static final String IMAGE_EXPLAIN_GRPBY 					= "icons/angelus/Explain/GroupBy.png";
	public static final String IMAGE_EXPLAIN_IXAND 					= "icons/angelus/Explain/DynamicBitmapIndexANDing.png";
	/**
	 * RQUERY and SHIP both point to RemoteQuery.png, so the two codes show the same icon.
	 */
	public static final String IMAGE_EXPLAIN_RQUERY 				= "icons/angelus/Explain/RemoteQuery.png";
	public static final String IMAGE_EXPLAIN_SHIP 					= "icons/angelus/Explain/RemoteQuery.png";
	public static final String IMAGE_EXPLAIN_TEMP 					= "icons/angelus/Explain/TemporaryTableConstruction.png";
	public static final String IMAGE_EXPLAIN_GENROW 				= "icons/angelus/Explain/GenerateRow.png";
	public static final String IMAGE_EXPLAIN_TQ 					= "icons/angelus/Explain/TableQueue.png";
	public static final String IMAGE_EXPLAIN_UNION 					= "icons/angelus/Explain/Union.png";
	public static final String IMAGE_EXPLAIN_UNIQUE 				= "icons/angelus/Explain/DuplicateElimination.png";
	public static final String IMAGE_EXPLAIN_SORTEDTBSCAN			= "icons/angelus/Explain/SortedTableDataScan.png";
	public static final String IMAGE_EXPLAIN_TEMPTBSCAN 			= "icons/angelus/Explain/TempTableDataScan.png";

	/**
	 * Tree icons for the explain view are gifs, while the operator icons around them are png
	 * files.
	 */
	public static final String IMAGE_EXPLAIN_ROOT 					= "icons/angelus/Explain/tree_root.gif";
	public static final String IMAGE_EXPLAIN_TREE_WON 				= "icons/angelus/Explain/tree_won.gif";
	public static final String IMAGE_EXPLAIN_TREE_FOLDER_OPEN 		= "icons/angelus/Explain/tree_folder_open.gif";
	public static final String IMAGE_EXPLAIN_TREE_ENDICON 			= "icons/angelus/Explain/tree_endicon.gif";
	public static final String IMAGE_EXPLAIN_TREE_FOLDER 			= "icons/angelus/Explain/tree_folder.gif";

	/**
	 * A second set of operator icons in the same Explain folder, again one file per code and in
	 * png format.
	 */
	public static final String IMAGE_EXPLAIN_CONCATENATION 			= "icons/angelus/Explain/Concatenation.png";
	public static final String IMAGE_EXPLAIN_CONNECTBY 				= "icons/angelus/Explain/Connectby.png";
	public static final String IMAGE_EXPLAIN_CUBE 					= "icons/angelus/Explain/Cube.png";
	public static final String IMAGE_EXPLAIN_PARTITION 				= "icons/angelus/Explain/Partition.png";
	public static final String IMAGE_EXPLAIN_PXCOORDINATOR 			= "icons/angelus/Explain/PXCoordinator.png";
	public static final String IMAGE_EXPLAIN_PXITERATOR 			= "icons/angelus/Explain/PXIterator.png";
	public static final String IMAGE_EXPLAIN_PXSEND 				= "icons/angelus/Explain/PXSend.png";
	public static final String IMAGE_EXPLAIN_PXRECEIVE 				= "icons/angelus/Explain/PXReceive.png";
	public static final String IMAGE_EXPLAIN_UNPIVOT 				= "icons/angelus/Explain/UnPivot.png";
	public static final String IMAGE_EXPLAIN_LOADASSELECT 			= "icons/angelus/Explain/LoadAsSelect.png";

	/**
	 * Both logo files sit directly in the angelus folder rather than in a subfolder.
	 */
	public static final String IMAGE_ANGELUS_LOGO					= "icons/angelus/AngelusLogo.png";
	public static final String IMAGE_FACEBOOK_LOGO					= "icons/angelus/facebook.png";

	/*
	 * 공통
	 */
	public static final String IMAGE_SORT							= "icons/angelus/common/saveSort.png";
	/**
	 * The file is named saveSort.png while the constant is IMAGE_SORT; the next names are
	 * column-header, check and append/remove icons from the common folder.
	 */
	public static final String IMAGE_SAVEPASSWORD_COL_HEADER		= "icons/angelus/common/SavePasswordColumn.png";
	public static final String IMAGE_CHECKED						= "icons/angelus/common/checked.png";
	public static final String IMAGE_APPEND							= "icons/angelus/common/Append.png";
	public static final String IMAGE_REMOVE							= "icons/angelus/common/Remove.png";

	/**
	 * The only constant pointing into the TraceAnalyzer folder.
	 */
	public static final String IMAGE_OPEN_REMOTE					= "icons/angelus/TraceAnalyzer/OpenRemote.png";

	/**
	 * TimerSQL icons: a file icon plus run, pause, stop, append-data and add-tab controls, each
	 * file prefixed TimerSQL.
	 */
	public static final String IMAGE_TIMERSQL_FILE					= "icons/angelus/TimerSQL/TimerSQLFile.png";
	public static final String IMAGE_TIMERSQL_RUN					= "icons/angelus/TimerSQL/TimerSQL_Run.png";
	public static final String IMAGE_TIMERSQL_PAUSE					= "icons/angelus/TimerSQL/TimerSQL_Pause.png";
	public static final String IMAGE_TIMERSQL_STOP					= "icons/angelus/TimerSQL/TimerSQL_Stop.png";
	public static final String IMAGE_TIMERSQL_APPEND_DATA			= "icons/angelus/TimerSQL/TimerSQL_Append.png";
	public static final String IMAGE_TIMERSQL_ADDTAB				= "icons/angelus/TimerSQL/TimerSQL_AddTab.png";

	/*
	 * SQL browser
	 */
	public static final String IMAGE_SQLBROWSER_PROJECT				= "icons/angelus/SQLBrowser/prj_obj.gif";
	/**
	 * Project and folder icons are gifs. Import and export each come with a separate _disable
	 * file, so a disabled state uses its own path rather than a derived one.
	 */
	public static final String IMAGE_SQLBROWSER_CLOSED_PROJECT		= "icons/angelus/SQLBrowser/cprj_obj.gif";
	public static final String IMAGE_SQLBROWSER_FOLDER				= "icons/angelus/SQLBrowser/folder.gif";
	public static final String IMAGE_SQLBROWSER_FILE				= "icons/angelus/SQLBrowser/file.gif";
	public static final String IMAGE_SQLBROWSER_IMPORT				= "icons/angelus/SQLBrowser/import_wiz.png";
	public static final String IMAGE_SQLBROWSER_IMPORT_DISABLE		= "icons/angelus/SQLBrowser/import_wiz_disable.png";
	public static final String IMAGE_SQLBROWSER_EXPORT				= "icons/angelus/SQLBrowser/export_wiz.png";
	public static final String IMAGE_SQLBROWSER_EXPORT_DISABLE		= "icons/angelus/SQLBrowser/export_wiz_disable.png";
	/**
	 * These two take their values from other constants instead of literals. They stay equal to
	 * IMAGE_WORKSPACE and IMAGE_SQL_INPUT and follow any edit to those, once dependent classes are
	 * recompiled.
	 */
	public static final String IMAGE_SQLBROWSER_SQLWORKSPACE		= IMAGE_WORKSPACE;
	public static final String IMAGE_SQLBROWSER_SQLNOTE				= IMAGE_SQL_INPUT;
	/**
	 * The FileExplorer subfolder reuses the names folder.gif and file.gif from the SQLBrowser
	 * folder above. The paths differ by directory, so these are different files and different
	 * strings.
	 */
	public static final String IMAGE_SQLBROWSER_FILEEXPLORER_DRIVE	= "icons/angelus/SQLBrowser/FileExplorer/drive.gif";
	public static final String IMAGE_SQLBROWSER_FILEEXPLORER_FOLDER	= "icons/angelus/SQLBrowser/FileExplorer/folder.gif";
	public static final String IMAGE_SQLBROWSER_FILEEXPLORER_FILE	= "icons/angelus/SQLBrowser/FileExplorer/file.gif";

	/**
	 * CVS and SVN share repositories.gif, so they show the same icon; only Git has its own file.
	 */
	public static final String IMAGE_TEAM_CVS_REPOSITORY			= "icons/angelus/Team/repositories.gif";
	public static final String IMAGE_TEAM_GIT_REPOSITORY			= "icons/angelus/Team/repositories_git.gif";
	public static final String IMAGE_TEAM_SVN_REPOSITORY			= "icons/angelus/Team/repositories.gif";

	/*
	 * not use
	 */
	public static final String IMAGE_ARROW_UNDO 					= "icons/angelus/NotUse/arrow_undo.png";
	/**
	 * Despite the ARROW prefix, the zoom constants point to ZoomIn.png and ZoomOut.png in the
	 * NotUse folder.
	 */
	public static final String IMAGE_ARROW_REDO						= "icons/angelus/NotUse/arrow_redo.png";
	public static final String IMAGE_ARROW_ZOOMIN					= "icons/angelus/NotUse/ZoomIn.png";
	public static final String IMAGE_ARROW_ZOOMOUT					= "icons/angelus/NotUse/ZoomOut.png";

	/**
	 * The tree save and copy icons and the sash-change icon also come from the NotUse folder.
	 */
	public static final String IMAGE_TREE_IMAGE_SAVE				= "icons/angelus/NotUse/TreeSave.png";
	public static final String IMAGE_TREE_IMAGE_COPY				= "icons/angelus/NotUse/TreeCopy.png";
	public static final String IMAGE_EXPLAIN_TREE_SASH_CHANGE		= "icons/angelus/NotUse/ExplainTreeSashChange.png";

	/**
	 * The value is the same path as IMAGE_EXPLAIN_GRPBY, so this name shows the GroupBy icon from
	 * the Explain folder.
	 */
	public static final String IMAGE_THUMBNALE						= "icons/angelus/Explain/GroupBy.png";

}
