/*
 * GD bundles two lookup tables keyed by an integer play type. A Zone maps each play type to its
 * list of Room records, and a Rules object maps each play type to a rule string. Both are created
 * once in the constructor and exposed through getters without setters, so callers fill and read
 * the same instances for the life of a GD. Room itself is a mutable record of display and game
 * settings. It holds tree fields (id, parent, level, expanded) alongside zone and match values,
 * plus an optional BytesReader.
 */
package com.obreno.center.data;

import android.graphics.drawable.Drawable;

import com.obreno.center.net.model.BytesReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GD {
	
	/**
	 * Created in the constructor and never reassigned, so getZone always returns the same object.
	 */
	private Zone zone;
	private Rules rules;
	
	public GD() {
		zone = new Zone();
		rules = new Rules();
	}
	
	public Zone getZone() {
		return zone;
	}

	public Rules getRules() {
		return rules;
	}
	
	/**
	 * Room is filled through setters. Only id, itemName, level and expanded can be set at
	 * construction, and every other field keeps its Java default or the initial value given below.
	 */
	public static class Room
	{	
		
		public static final int GAMENAME = 1;
		
		public static final int ZONENAME = 2;
		
		public static final int WADOUNAME = 3;
		
		private String title;
		
		private String itemName;
		
		/**
		 * Starts at -1 rather than 0 and keeps that value until setBoutsNumber is called.
		 */
		private int boutsNumber = -1;
		
		private int gameID;
		
		private Drawable gameIcon;
		
		private int gamePosition;
		
		private int gameZoneID;
		
		private boolean hasGift = false;
		
		private boolean resume = false;
		
		private String liminationText;
		
		private String peopleNumber;
		
		private int playType;
		
		private int pointBase;
		
		private String roomDesc;
		
		private int superMatch; 
		
		private int zoneMulti;
		
		private int zoneWinType;
		
		private int MJBase;
		
		private int zoneType;
		
		private int liminationTop;
		
		private boolean hasMoneyBox = false;
		
		private Drawable multiple;
		
		private int fortuneBase;
		
		private Drawable multipleBackground;
		
		private Drawable titleDrawable;
		
		private String order;
		
		private int limination;
		
		/**
		 * Starts true, unlike the other boolean flags here, which start false.
		 */
		private boolean alone = true;
		
		private boolean hasEnterHourse = false;
		
		/**
		 * Each of these three defaults to 0 until its setter is called; level may also come from
		 * the five-argument constructor.
		 */
		private int status , parent , level;
		
		private boolean expanded;

		private int mode;
		
		private int id;
		
		private int matchID;
		
		private String matchName;
		
		private int playCount;
		
		private int mask;

		/**
		 * Reads the same flag as hasEntered(), and that flag is written by both setHasEnterHourse
		 * and maskEnter.
		 */
		public boolean isHasEnterHourse() {
			return hasEnterHourse;
		}

		public void setHasEnterHourse(boolean hasEnterHourse) {
			this.hasEnterHourse = hasEnterHourse;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getPlayCount() {
			return playCount;
		}

		public void setPlayCount(int playCount) {
			this.playCount = playCount;
		}

		public int getMask() {
			return mask;
		}

		public void setMask(int mask) {
			this.mask = mask;
		}
		
		/**
		 * Reads the same hasGift field as hasGift(), so the two accessors always agree.
		 */
		public boolean isHasGift(){
			return hasGift;
		}
		
		public boolean isHasMoneyBox(){
			return hasMoneyBox;
		}
		
		public Room(){
		}
		
		public Room(int id ,  String itemName){
			this.id = id;
			this.itemName = itemName;
		}
		
		/**
		 * Sets only id, itemName, level and expanded; parent stays at 0 until setParent is called.
		 */
		public Room(int id , String itemName, boolean hasParent , int level , boolean expanded){
			this.id = id;
			this.itemName = itemName;
			this.level = level;
			this.expanded = expanded;
		}

		public int getMatchID() {
			return matchID;
		}

		public void setMatchID(int matchID) {
			this.matchID = matchID;
		}

		public String getMatchName() {
			return matchName;
		}

		public void setMatchName(String matchName) {
			this.matchName = matchName;
		}

		public int getZoneType() {
			return zoneType;
		}

		public void setZoneType(int zoneType) {
			this.zoneType = zoneType;
		}

		public int getZoneMulti() {
			return zoneMulti;
		}

		public void setZoneMulti(int zoneMulti) {
			this.zoneMulti = zoneMulti;
		}

		public Drawable getTitleDrawable() {
			return titleDrawable;
		}

		public void setTitleDrawable(Drawable titleDrawable) {
			this.titleDrawable = titleDrawable;
		}

		public Drawable getGameIcon() {
			return gameIcon;
		}

		public void setGameIcon(Drawable gameIcon) {
			this.gameIcon = gameIcon;
		}

		public Drawable getMultiple() {
			return multiple;
		}

		public void setMultiple(Drawable multiple) {
			this.multiple = multiple;
		}

		public Drawable getMultipleBackground() {
			return multipleBackground;
		}

		public void setMultipleBackground(Drawable multipleBackground) {
			this.multipleBackground = multipleBackground;
		}

		public String getLiminationText() {
			return liminationText;
		}

		public void setLiminationText(String liminationText) {
			this.liminationText = liminationText;
		}

		/**
		 * Returns -1 when setBoutsNumber was never called.
		 */
		public int getBoutsNumber() {
			return boutsNumber;
		}

		public void setBoutsNumber(int boutsNumber) {
			this.boutsNumber = boutsNumber;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public int getParent() {
			return parent;
		}

		public void setParent(int parent) {
			this.parent = parent;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public String getPeopleNumber() {
			return peopleNumber;
		}

		public void setPeopleNumber(String peopleNumber) {
			this.peopleNumber = peopleNumber;
		}

		public int getPlayType() {
			return playType;
		}

		public void setPlayType(int playType) {
			this.playType = playType;
		}



		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public int getZoneWinType() {
			return zoneWinType;
		}

		public void setZoneWinType(int zoneWinType) {
			this.zoneWinType = zoneWinType;
		}

		public String getRoomDesc() {
			return roomDesc;
		}

		public void setRoomDesc(String roomDesc) {
			this.roomDesc = roomDesc;
		}

		public int getGameZoneID() {
			return gameZoneID;
		}

		public void setGameZoneID(int gameZoneID) {
			this.gameZoneID = gameZoneID;
		}

		public int getGameID() {
			return gameID;
		}

		public void setGameID(int gameID) {
			this.gameID = gameID;
		}

		public int getGamePosition() {
			return gamePosition;
		}

		public void setGamePosition(int gamePosition) {
			this.gamePosition = gamePosition;
		}

		public int getSuperMatch() {
			return superMatch;
		}

		public void setSuperMatch(int superMatch) {
			this.superMatch = superMatch;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public int getLimination() {
			return limination;
		}

		public void setLimination(int limination) {
			this.limination = limination;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean hasGift() {
			return hasGift;
		}

		public void setHasGift(boolean hasGift) {
			this.hasGift = hasGift;
		}

		public boolean hasMoneyBox(){
			return hasMoneyBox;
		}
		
		public void setHasMoneyBox(boolean has){
			hasMoneyBox = has;
		}
		
		public void setResume(boolean resume){
			this.resume = resume;
		}
		
		public boolean isResume(){
			return resume;
		}

		public void setLiminationTop(int liminationTop) {
			this.liminationTop = liminationTop;
		}

		public int getLiminationTop() {
			return liminationTop;
		}

		public void setMJBase(int mJBase) {
			MJBase = mJBase;
		}

		public int getMJBase() {
			return MJBase;
		}

		/**
		 * Prints with a "Node [" prefix and only a subset of fields. id, level, parent, status,
		 * expanded, mode, the match fields, resume and resumeData are left out. gameIcon is
		 * printed through its own toString, while the other Drawables are not printed.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Node [title=").append(title).append(", itemName=")
					.append(itemName).append(", boutsNumber=")
					.append(boutsNumber).append(", gameID=").append(gameID)
					.append(", gameIcon=").append(gameIcon)
					.append(", gamePosition=").append(gamePosition)
					.append(", gameZoneID=").append(gameZoneID)
					.append(", hasGift=").append(hasGift)
					.append(", liminationText=").append(liminationText)
					.append(", peopleNumber=").append(peopleNumber)
					.append(", playType=").append(playType)
					.append(", pointBase=").append(pointBase)
					.append(", roomDesc=").append(roomDesc)
					.append(", superMatch=").append(superMatch)
					.append(", zoneMulti=").append(zoneMulti)
					.append(", zoneWinType=").append(zoneWinType)
					.append(",MJBase=").append(MJBase).append(",liminationTop=")
					.append(liminationTop).append("]");
			return builder.toString();
		}

		public boolean isAlone() {
			return alone;
		}

		public void setAlone(boolean alone) {
			this.alone = alone;
		}

		/**
		 * Defaults to null; the setter stores the given reference as is, so a Room shares the
		 * BytesReader with whoever passed it in.
		 */
		private BytesReader resumeData;
		
		/**
		 * Writes the same hasEnterHourse flag as setHasEnterHourse, so either setter changes what
		 * hasEntered and isHasEnterHourse return.
		 */
		public void maskEnter(boolean mask){
			hasEnterHourse = mask;
		}
		
		public boolean hasEntered(){
			return hasEnterHourse;
		}
		
		public void setPointBase(int point){
			pointBase = point;
		}
		
		public int getPointBase(){
			return pointBase;
		}
	
		public void setFortuneBase(int fortune){
			fortuneBase = fortune;
		}
		
		public int getFortuneBase(){
			return fortuneBase;
		}
		
		public void setResumeData(BytesReader resumeData){
			this.resumeData = resumeData;
		}
		
		public BytesReader getResumeData(){
			return resumeData;
		}
		
	}

	/**
	 * Zone keeps one room list per play type in a HashMap. Lists are stored by reference, so edits
	 * a caller makes to a list after setRooms show up in later getRooms calls.
	 */
	public static class Zone
	{
		Map<Integer , List<Room>> allRooms;
		
		public Zone(){
			allRooms = new HashMap<Integer , List<Room>>();
		}
		
		/**
		 * Replaces any list already stored for this play type; passing null stores a null value
		 * under that key.
		 */
		public void setRooms(int playtype , List<Room> rooms){
			allRooms.put(playtype, rooms);
		}
		
		/**
		 * Returns null for a play type that was never set, so callers must check before iterating.
		 */
		public List<Room> getRooms(int playtype){
			return allRooms.get(playtype);
		}
		
	}
	
	/**
	 * Rules maps each play type to one rule string in a HashMap; a later setRules for the same
	 * play type overwrites the earlier string.
	 */
	public static class Rules{
		
		Map<Integer , String> allRules; 
		
		public Rules(){
			allRules = new HashMap<Integer ,String>();
		}
		
		/**
		 * Returns null when no rule was stored for the play type.
		 */
		public String getRule(int playType){
			return allRules.get(playType);
		}
		
		public void setRules(int playType , String rule){
			allRules.put(playType, rule);
		}

		/**
		 * Returns the live map, not a copy, so entries put or removed through it are seen by
		 * getRule and setRules.
		 */
		public Map<Integer, String> getAllRules() {
			return allRules;
		}
		
	}

}
