/*
 * Interface a part implements to react when another part changes its selection; the selection
 * arrives as a SyncValueSet.
 */
package org.zendarex.develop.plugin.sync;

public interface ISyncWidgetListener {

    /**
     * 他パートで選択変更された通知に対するパートの動作を記述する
     * 
     * @param syncValueSet 選択ノードを表すユーザーデータ
     */
    public void syncWidgetSelection( SyncValueSet syncValueSet );
}
