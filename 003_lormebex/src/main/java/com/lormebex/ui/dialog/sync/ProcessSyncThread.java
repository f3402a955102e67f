/*
 * Runs one sync in two stages: send() gathers, for each chosen in-sync collection and device, the
 * waiting changes and the thoughts they name into deliveries and posts them together, and
 * receive() reads what the service holds for this device and writes it into the library. The two
 * stages share only the dialog and the Gson instance. The Gson instance turns thoughts into the
 * payload strings that go out and back into thoughts when they come in. Waiting changes are
 * deleted only after the send post succeeds, and deliveries are acknowledged only after they are
 * applied.
 */
package com.lormebex.ui.dialog.sync;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;

/**
 * Syncs the chosen collections with their devices through the sync service.
 * <p>
 * First it sends, for each chosen collection that is in sync and each of its chosen devices, the
 * changes waiting for that device together with the thoughts they name, as they are now (with
 * their tags and the mobile id of their parent); the changes sent no longer wait. Then it takes
 * what the other devices sent to this one: each thought is written by its mobile id, and content
 * of a collection this library does not know goes where the user chooses in the unlinked sync
 * dialog (else it stays with the service for a later sync). A collection another device stopped
 * syncing is no longer sent to it. The mobile ids of the thoughts written are the dialog's log
 * messages.
 */
class ProcessSyncThread extends SyncThread {

	/**
	 * Change type that, in a delivery without a collection id, makes apply() call stopSync() with
	 * the change value as the external collection id and the delivery's source device.
	 */
	private static final String COLLECTION_REMOVED = "COLLECTION_REMOVED";
	/** Fields of a thought's payload beside the thought's own. */
	private static final String TAGS = "tags";
	/**
	 * Added to a payload only when the thought has a parent; apply() reads it back to rebuild the
	 * parent relation after all thoughts of the delivery are written.
	 */
	private static final String PARENT = "parentMobileId";

	/**
	 * Timestamps go out as epoch milliseconds and come back from them, so thought dates survive
	 * the round trip as plain numbers.
	 */
	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Timestamp.class,
					(JsonSerializer<Timestamp>) (time, type, context) -> new JsonPrimitive(time.getTime()))
			.registerTypeAdapter(Timestamp.class,
					(JsonDeserializer<Timestamp>) (json, type, context) -> new Timestamp(json.getAsLong()))
			.create();

	ProcessSyncThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	/**
	 * send() runs before receive(); a SyncFailure from the send post ends the exchange before
	 * anything is received.
	 */
	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(5, Messages.SYNC_PROGRESS_DIALOG_2);
		send();
		dialog.updateProgress(40, Messages.SYNC_PROGRESS_DIALOG_11);
		receive();
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_16);
	}

	private void send() throws SyncFailure, ThoughtDataException {
		ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
		// A null map counts as nothing chosen: no deliveries are built and send() returns without
		// posting.
		Map<ThoughtCollection, List<FtDevice>> chosen = dialog.collectionDevices == null
				? Collections.<ThoughtCollection, List<FtDevice>> emptyMap() : dialog.collectionDevices;
		List<Map<String, Object>> deliveries = new ArrayList<Map<String, Object>>();
		// Collection id (0 for no collection) to the devices whose changes are in this post, so
		// exactly those are removed once the post succeeds.
		Map<Long, Set<String>> sent = new LinkedHashMap<Long, Set<String>>();
		// Ordered set, so a device chosen under several collections still gets just one delivery
		// of the no-collection changes.
		Set<String> devices = new LinkedHashSet<String>();
		boolean skipped = false;
		for (Map.Entry<ThoughtCollection, List<FtDevice>> entry : chosen.entrySet()) {
			ThoughtCollection collection = entry.getKey();
			if (!collection.isInSync()) {
				// The log line below appears only when a collection not in sync had at least one
				// device chosen.
				skipped |= !entry.getValue().isEmpty();
				continue;
			}
			for (FtDevice device : entry.getValue()) {
				devices.add(device.getDevId());
				addDelivery(deliveries, sent, collection, device.getDevId(),
						changeDao.getChanges(collection.getCollectionId(), device.getDevId()));
			}
		}
		// changes of no collection: the collections this library stopped syncing
		for (String device : devices) {
			// Only devices chosen under an in-sync collection are asked for these changes.
			addDelivery(deliveries, sent, null, device, changeDao.getChanges(0, device));
		}
		if (skipped) {
			LogHelper.logMessage("Thought safes not in sync are not sent.");
		}
		// With no waiting changes at all, the service is not contacted and progress skips the 10
		// step.
		if (deliveries.isEmpty()) {
			return;
		}
		dialog.updateProgress(10, Messages.SYNC_PROGRESS_DIALOG_10);
		Map<String, Object> values = credentials();
		values.put(ApiKeys.CHANGES_KEY, deliveries);
		// post() throws SyncFailure when the result is not OK, so the removal loop is skipped and
		// the changes still wait for the next sync.
		post("sync/send", values);
		for (Map.Entry<Long, Set<String>> entry : sent.entrySet()) {
			for (String device : entry.getValue()) {
				changeDao.removeChanges(entry.getKey(), device);
			}
		}
	}

	/**
	 * Adds one delivery for the collection and device when there are changes, and records the pair
	 * in sent; a null collection makes a delivery with no collection fields, keyed 0 in sent.
	 */
	private void addDelivery(List<Map<String, Object>> deliveries, Map<Long, Set<String>> sent,
			ThoughtCollection collection, String device, List<Change> changes) throws ThoughtDataException {
		if (changes.isEmpty()) {
			return;
		}
		ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
		Map<Long, Thought> thoughts = new LinkedHashMap<Long, Thought>();
		List<Map<String, Object>> changeValues = new ArrayList<Map<String, Object>>();
		for (Change change : changes) {
			Thought thought = null;
			if (change.getThoughtId() != null) {
				// Each thought id is looked up once, even when several changes name it; a lookup
				// that finds nothing is cached as null too.
				if (!thoughts.containsKey(change.getThoughtId())) {
					thoughts.put(change.getThoughtId(), thoughtDao.findById(change.getThoughtId()));
				}
				thought = thoughts.get(change.getThoughtId());
			}
			Map<String, Object> value = new HashMap<String, Object>();
			// A change whose thought is missing or unnamed goes out with a null thought id and
			// adds no thought to the delivery.
			value.put(ApiKeys.THOUGHT_ID_KEY, thought == null ? null : thought.getMobileThoughtId());
			value.put(ApiKeys.CHANGE_TYPE_KEY, change.getChangeType());
			// The stored bytes are sent as UTF-8 text.
			value.put(ApiKeys.CHANGE_VALUE_KEY, new String(change.getChangeValue(), StandardCharsets.UTF_8));
			// The date goes as epoch milliseconds, or null when the change has none.
			value.put(ApiKeys.CHANGE_DATE_KEY, change.getChangeDate() == null ? null : change.getChangeDate().getTime());
			changeValues.add(value);
		}
		List<Map<String, Object>> thoughtValues = new ArrayList<Map<String, Object>>();
		for (Thought thought : thoughts.values()) {
			if (thought != null) {
				Map<String, Object> value = new HashMap<String, Object>();
				value.put(ApiKeys.THOUGHT_ID_KEY, thought.getMobileThoughtId());
				value.put(ApiKeys.THOUGHT_PAYLOAD_KEY, payload(thought));
				thoughtValues.add(value);
			}
		}
		Map<String, Object> delivery = new HashMap<String, Object>();
		delivery.put(ApiKeys.DEVICE_ID_KEY, device);
		if (collection != null) {
			delivery.put(ApiKeys.COL_ID_KEY, collection.getExternalColId());
			delivery.put(ApiKeys.COL_NAME_KEY, collection.getColName());
			delivery.put(ApiKeys.COL_USERNAME_KEY, collection.getColUsername());
			delivery.put(ApiKeys.COL_PASS_KEY, collection.getColPass());
		}
		delivery.put(ApiKeys.THOUGHTS_KEY, thoughtValues);
		delivery.put(ApiKeys.CHANGES_KEY, changeValues);
		deliveries.add(delivery);
		// Key 0 matches the getChanges(0, device) call in send(), so removal later targets the
		// same set.
		long collectionId = collection == null ? 0 : collection.getCollectionId();
		if (!sent.containsKey(collectionId)) {
			sent.put(collectionId, new HashSet<String>());
		}
		sent.get(collectionId).add(device);
	}

	/** The thought as JSON, with the names of its tags and the mobile id of its parent. */
	private String payload(Thought thought) throws ThoughtDataException {
		// Local id and collection id are dropped; the receiving side sets its own, as apply() does
		// with setId and setCollectionId.
		JsonObject json = gson.toJsonTree(thought).getAsJsonObject();
		json.remove("id");
		json.remove("collectionId");
		JsonArray tags = new JsonArray();
		// Tags travel by name, since tag ids are local.
		for (Tag tag : DaoService.getDao(TagDao.class).getTags(thought.getId())) {
			tags.add(tag.getTagName());
		}
		json.add(TAGS, tags);
		Thought parent = DaoService.getDao(ThoughtChildDao.class).getParent(thought.getId());
		if (parent != null) {
			json.addProperty(PARENT, parent.getMobileThoughtId());
		}
		// The payload is a JSON string nested in the request; apply() parses it back with
		// JsonParser.
		return gson.toJson(json);
	}

	private void receive() throws SyncFailure, ThoughtDataException {
		Map<String, Object> answer = post("sync/receive", credentials());
		List<?> deliveries = (List<?>) answer.get(ApiKeys.CHANGES_KEY);
		List<Object> taken = new ArrayList<Object>();
		int done = 0;
		for (Object entry : deliveries) {
			Map<?, ?> delivery = (Map<?, ?>) entry;
			// Post-increment makes the first delivery show 40; with 4 deliveries the steps are 40,
			// 52, 65, 77 (50*1/4 = 12 and 50*3/4 = 37 in integer division).
			dialog.updateProgress(40 + 50 * done++ / deliveries.size(), Messages.SYNC_PROGRESS_DIALOG_12);
			// Only applied deliveries have their ids acknowledged; the others stay with the
			// service and come again on a later receive.
			if (apply(delivery)) {
				taken.add(delivery.get(ApiKeys.DELIVERY_ID_KEY));
			}
		}
		// No acknowledgement post is made when nothing was taken.
		if (!taken.isEmpty()) {
			Map<String, Object> values = credentials();
			values.put(ApiKeys.CHANGES_KEY, taken);
			post("sync/received", values);
		}
	}

	/** Applies a delivery; false when it stays with the service. */
	private boolean apply(Map<?, ?> delivery) throws ThoughtDataException {
		String source = (String) delivery.get(ApiKeys.SOURCE_DEVICE_ID_KEY);
		String externalId = (String) delivery.get(ApiKeys.COL_ID_KEY);
		// A delivery without a collection id is always acknowledged; only its COLLECTION_REMOVED
		// changes have an effect, and other change types in it are passed over.
		if (externalId == null) {
			for (Object entry : (List<?>) delivery.get(ApiKeys.CHANGES_KEY)) {
				Map<?, ?> change = (Map<?, ?>) entry;
				if (COLLECTION_REMOVED.equals(change.get(ApiKeys.CHANGE_TYPE_KEY))) {
					stopSync((String) change.get(ApiKeys.CHANGE_VALUE_KEY), source);
				}
			}
			return true;
		}
		ThoughtCollection collection = findCollection(externalId);
		// An unknown collection goes to the user through link(); a known one that is not in sync
		// is left with the service.
		if (collection == null) {
			collection = link(delivery, externalId, source);
		} else if (!collection.isInSync()) {
			return false;
		}
		if (collection == null) {
			return false;
		}
		ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
		ThoughtChildDao childDao = DaoService.getDao(ThoughtChildDao.class);
		Map<Long, String> parents = new LinkedHashMap<Long, String>();
		for (Object entry : (List<?>) delivery.get(ApiKeys.THOUGHTS_KEY)) {
			Map<?, ?> values = (Map<?, ?>) entry;
			String mobileId = (String) values.get(ApiKeys.THOUGHT_ID_KEY);
			JsonObject json = JsonParser.parseString((String) values.get(ApiKeys.THOUGHT_PAYLOAD_KEY)).getAsJsonObject();
			// The payload's numeric "type" picks the subclass, so fields of projects, tasks and
			// events are filled.
			Thought thought = gson.fromJson(json, thoughtClass(json.get("type").getAsInt()));
			// Collection and mobile id come from this library and the delivery, not from the
			// payload, which carries neither a local collection id nor a local id.
			thought.setCollectionId(collection.getCollectionId());
			thought.setMobileThoughtId(mobileId);
			// Matching is by mobile id: a known thought keeps its local id and is updated, an
			// unknown one is inserted.
			Thought local = thoughtDao.findByUid(mobileId);
			if (local == null) {
				thoughtDao.insert(thought);
			} else {
				thought.setId(local.getId());
				thoughtDao.update(thought, false);
			}
			Set<String> tags = new LinkedHashSet<String>();
			for (JsonElement tag : json.getAsJsonArray(TAGS)) {
				tags.add(tag.getAsString());
			}
			// The thought's tags are set to the names in the payload.
			DaoService.getDao(TagDao.class).updateTags(thought.getId(), tags, collection.getCollectionId());
			// Keyed by local id; null means the payload named no parent.
			parents.put(thought.getId(), json.has(PARENT) ? json.get(PARENT).getAsString() : null);
			dialog.logMessages.add(mobileId);
		}
		// parents last, as a parent may come after its child
		for (Map.Entry<Long, String> entry : parents.entrySet()) {
			// A parent that is not named, or not found by its mobile id, leaves the thought
			// without a parent relation.
			Thought parent = entry.getValue() == null ? null : thoughtDao.findByUid(entry.getValue());
			if (parent == null) {
				childDao.deleteByChildId(entry.getKey());
			} else {
				ThoughtChild relation = new ThoughtChild();
				relation.setParentId(parent.getId());
				relation.setChildId(entry.getKey());
				childDao.insert(relation);
			}
		}
		return true;
	}

	/**
	 * Maps a thought type number to the class Gson fills; any type other than project, task or
	 * event gives plain Thought.
	 */
	private static Class<? extends Thought> thoughtClass(int type) {
		switch (ThoughtType.getThoughtType(type)) {
		case PROJECT:
			return ThoughtProject.class;
		case TASK:
			return ThoughtTask.class;
		case EVENT:
			return ThoughtEvent.class;
		default:
			return Thought.class;
		}
	}

	/**
	 * Scans every collection for the external id and returns the first match, or null; externalId
	 * must not be null, which both callers ensure.
	 */
	private static ThoughtCollection findCollection(String externalId) throws ThoughtDataException {
		for (ThoughtCollection collection : DaoService.getDao(ThoughtCollectionDao.class).findAll()) {
			if (externalId.equals(collection.getExternalColId())) {
				return collection;
			}
		}
		return null;
	}

	/**
	 * Asks the user where the content of an unknown collection goes: into a new collection, named
	 * by the user, or into a collection that is not in sync yet. That collection is then synced
	 * with the sending device. Null when the user leaves the content with the service.
	 */
	private ThoughtCollection link(Map<?, ?> delivery, String externalId, String source) throws ThoughtDataException {
		String name = (String) delivery.get(ApiKeys.COL_NAME_KEY);
		UnlinkedSyncDialog unlinked = new UnlinkedSyncDialog(dialog.getShell(), name);
		// syncExec runs the opener on the display thread and blocks this worker until it returns,
		// so the choice below is read after the dialog is done.
		dialog.getShell().getDisplay().syncExec(new DialogOpener(this, unlinked));
		ThoughtCollectionDao collectionDao = DaoService.getDao(ThoughtCollectionDao.class);
		ThoughtCollection collection = unlinked.getSelectedCollection();
		// A chosen existing collection takes the external id and goes into sync.
		if (collection != null) {
			collection.setExternalColId(externalId);
			collection.setInSync(true);
			collectionDao.update(collection);
		} else if (unlinked.getNewCollectionName() != null) {
			collection = new ThoughtCollection();
			collection.setColName(unlinked.getNewCollectionName());
			// A new collection gets the user's name but the account name and password that came
			// with the delivery.
			collection.setColUsername((String) delivery.get(ApiKeys.COL_USERNAME_KEY));
			collection.setColPass((String) delivery.get(ApiKeys.COL_PASS_KEY));
			collection.setExternalColId(externalId);
			collection.setInSync(true);
			collectionDao.insert(collection);
		} else {
			return null;
		}
		// Linking the sending device to the collection makes send() offer it for this collection
		// later; an unknown source device is not linked.
		FtDevice device = source == null ? null : DaoService.getDao(FtDeviceDao.class).getByDevId(source);
		if (device != null) {
			DaoService.getDao(FtDeviceDao.class).linkCollection(device.getInternalId(), collection.getCollectionId());
		}
		return collection;
	}

	/** The sending device no longer syncs the collection: nothing of it is sent there any more. */
	private static void stopSync(String externalId, String source) throws ThoughtDataException {
		// Nothing changes unless both the collection and the device are known here.
		ThoughtCollection collection = externalId == null ? null : findCollection(externalId);
		FtDevice device = source == null ? null : DaoService.getDao(FtDeviceDao.class).getByDevId(source);
		if (collection != null && device != null) {
			DaoService.getDao(FtDeviceDao.class).unlinkCollection(device.getInternalId(), collection.getCollectionId());
			// Changes already waiting for that device in this collection are dropped too.
			DaoService.getDao(ChangeDao.class).removeChanges(collection.getCollectionId(), source);
		}
	}
}
