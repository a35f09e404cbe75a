package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page data: its banners, business entrances and circles, hotels, cities, topics and the
 * businesses list, each parsed from one block of the home reply.
 */
public class MainBusiness implements Serializable {

	private static final long serialVersionUID = 1L;

	private int search_type;
	private ArrayList<Banner> bannerList;
	private ArrayList<BusinessEntrance> businessEntranceList;
	private ArrayList<BusinessCircle> businessCircleList;
	private ArrayList<AllHotel> allHotelList;
	private ArrayList<AllHotel> localHotelList;
	private ArrayList<AllCity> allCityList;
	private ArrayList<Business> businessList;
	private ArrayList<Topic> topicList;
	private ArrayList<NearbyPlaces> nearbyPlacesList;

	public int getSearch_type() {
		return search_type;
	}

	public void setSearch_type(int search_type) {
		this.search_type = search_type;
	}

	public ArrayList<Banner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public ArrayList<BusinessEntrance> getBusinessEntranceList() {
		return businessEntranceList;
	}

	public void setBusinessEntranceList(ArrayList<BusinessEntrance> businessEntranceList) {
		this.businessEntranceList = businessEntranceList;
	}

	public ArrayList<BusinessCircle> getBusinessCircleList() {
		return businessCircleList;
	}

	public void setBusinessCircleList(ArrayList<BusinessCircle> businessCircleList) {
		this.businessCircleList = businessCircleList;
	}

	public ArrayList<AllHotel> getAllHotelList() {
		return allHotelList;
	}

	public void setAllHotelList(ArrayList<AllHotel> allHotelList) {
		this.allHotelList = allHotelList;
	}

	public ArrayList<AllHotel> getLocalHotelList() {
		return localHotelList;
	}

	public void setLocalHotelList(ArrayList<AllHotel> localHotelList) {
		this.localHotelList = localHotelList;
	}

	public ArrayList<AllCity> getAllCityList() {
		return allCityList;
	}

	public void setAllCityList(ArrayList<AllCity> allCityList) {
		this.allCityList = allCityList;
	}

	public ArrayList<Business> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(ArrayList<Business> businessList) {
		this.businessList = businessList;
	}

	public ArrayList<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(ArrayList<Topic> topicList) {
		this.topicList = topicList;
	}

	public ArrayList<NearbyPlaces> getNearbyPlacesList() {
		return nearbyPlacesList;
	}

	public void setNearbyPlacesList(ArrayList<NearbyPlaces> nearbyPlacesList) {
		this.nearbyPlacesList = nearbyPlacesList;
	}

	/**
	 * A home banner: its picture, name and the action it starts.
	 */
	public static class Banner implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String picNames;
		private String action;
		private String actionType;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicNames() {
			return picNames;
		}

		public void setPicNames(String picNames) {
			this.picNames = picNames;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getActionType() {
			return actionType;
		}

		public void setActionType(String actionType) {
			this.actionType = actionType;
		}
	}

	/**
	 * An entrance to one business category (PfType).
	 */
	public static class BusinessEntrance implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String picNames;
		private int pfType;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicNames() {
			return picNames;
		}

		public void setPicNames(String picNames) {
			this.picNames = picNames;
		}

		public int getPfType() {
			return pfType;
		}

		public void setPfType(int pfType) {
			this.pfType = pfType;
		}
	}

	/**
	 * A business circle (district) with its centre.
	 */
	public static class BusinessCircle implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String picNames;
		private String showDistance;
		private String lat;
		private String lng;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicNames() {
			return picNames;
		}

		public void setPicNames(String picNames) {
			this.picNames = picNames;
		}

		public String getShowDistance() {
			return showDistance;
		}

		public void setShowDistance(String showDistance) {
			this.showDistance = showDistance;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}

	/**
	 * A nearby place shown like a business circle.
	 */
	public static class NearbyPlaces implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String showDistance;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getShowDistance() {
			return showDistance;
		}

		public void setShowDistance(String showDistance) {
			this.showDistance = showDistance;
		}
	}

	/**
	 * A recommended business entry of the home page.
	 */
	public static class BusinessRecommend implements Serializable {

		private static final long serialVersionUID = 1L;

	}

	/**
	 * A hotel of the home page hotel lists.
	 */
	public static class AllHotel implements Serializable {

		private static final long serialVersionUID = 1L;

		private String hotelid;
		private String picnames;
		private String namechn;
		private String nameeng;
		private String country_name;
		private String city_name;
		private String star;
		private String min_price;
		private String currency;

		public String getHotelid() {
			return hotelid;
		}

		public void setHotelid(String hotelid) {
			this.hotelid = hotelid;
		}

		public String getPicnames() {
			return picnames;
		}

		public void setPicnames(String picnames) {
			this.picnames = picnames;
		}

		public String getNamechn() {
			return namechn;
		}

		public void setNamechn(String namechn) {
			this.namechn = namechn;
		}

		public String getNameeng() {
			return nameeng;
		}

		public void setNameeng(String nameeng) {
			this.nameeng = nameeng;
		}

		public String getCountry_name() {
			return country_name;
		}

		public void setCountry_name(String country_name) {
			this.country_name = country_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public String getMin_price() {
			return min_price;
		}

		public void setMin_price(String min_price) {
			this.min_price = min_price;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}
	}

	/**
	 * A city of the home page city list.
	 */
	public static class AllCity implements Serializable {

		private static final long serialVersionUID = 1L;

		private String cityid;
		private String city;
		private String picnames;
		private String countryid;

		public String getCityid() {
			return cityid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getPicnames() {
			return picnames;
		}

		public void setPicnames(String picnames) {
			this.picnames = picnames;
		}

		public String getCountryid() {
			return countryid;
		}

		public void setCountryid(String countryid) {
			this.countryid = countryid;
		}
	}

	/**
	 * A topic with its businesses.
	 */
	public static class Topic implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String description;
		private String picNames;
		private ArrayList<TopicBusiness> topicBusinessList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getPicNames() {
			return picNames;
		}

		public void setPicNames(String picNames) {
			this.picNames = picNames;
		}

		public ArrayList<TopicBusiness> getTopicBusinessList() {
			return topicBusinessList;
		}

		public void setTopicBusinessList(ArrayList<TopicBusiness> topicBusinessList) {
			this.topicBusinessList = topicBusinessList;
		}

		/**
		 * One business listed under a topic.
		 */
		public static class TopicBusiness implements Serializable {

			private static final long serialVersionUID = 1L;

			private String businessId;
			private String name;
			private String picNames;
			private String mainPic;
			private String tag;
			private String star;
			private String price;
			private String priceRange;
			private String feedNum;
			private String shareUrl;
			private String lat;
			private String lng;

			public String getBusinessId() {
				return businessId;
			}

			public void setBusinessId(String businessId) {
				this.businessId = businessId;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getPicNames() {
				return picNames;
			}

			public void setPicNames(String picNames) {
				this.picNames = picNames;
			}

			public String getMainPic() {
				return mainPic;
			}

			public void setMainPic(String mainPic) {
				this.mainPic = mainPic;
			}

			public String getTag() {
				return tag;
			}

			public void setTag(String tag) {
				this.tag = tag;
			}

			public String getStar() {
				return star;
			}

			public void setStar(String star) {
				this.star = star;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getPriceRange() {
				return priceRange;
			}

			public void setPriceRange(String priceRange) {
				this.priceRange = priceRange;
			}

			public String getFeedNum() {
				return feedNum;
			}

			public void setFeedNum(String feedNum) {
				this.feedNum = feedNum;
			}

			public String getShareUrl() {
				return shareUrl;
			}

			public void setShareUrl(String shareUrl) {
				this.shareUrl = shareUrl;
			}

			public String getLat() {
				return lat;
			}

			public void setLat(String lat) {
				this.lat = lat;
			}

			public String getLng() {
				return lng;
			}

			public void setLng(String lng) {
				this.lng = lng;
			}
		}
	}
}
